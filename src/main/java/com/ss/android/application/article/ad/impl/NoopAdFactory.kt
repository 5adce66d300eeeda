/*
 * Implements AdConfigProvider by ignoring the context and returning a new NoopAdApi on every
 * getConfig call.
 */
package com.ss.android.application.article.ad.impl

import android.content.Context
import com.ss.android.application.article.ad.AdConfig
import com.ss.android.application.article.ad.AdConfigProvider

class NoopAdFactory:AdConfigProvider{
    override fun getConfig(context: Context): AdConfig {
        return NoopAdApi()
    }
}
