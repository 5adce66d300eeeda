/*
 * Provides share sessions by handing the context straight to SocialHintFactory.createBuilder,
 * adding no logic of its own.
 */
package com.ss.android.buzz.social

import android.content.Context
import com.ss.android.application.social.ShareSessionFactory
import com.ss.android.application.social.SocialHintFactory

class SocialServiceProvider : SocialProviderFactory {
    override fun create(context: Context): ShareSessionFactory {
        return SocialHintFactory.createBuilder(context)
    }
}
