/*
 * Returns a BuzzAccountSigninHintBuilder whose lateinit context is already set, so build can run.
 */
package com.ss.android.application.social

import android.content.Context

object SocialHintFactory {

    @JvmStatic
    fun createBuilder(context: Context): ShareSessionFactory {
        val builder = BuzzAccountSigninHintBuilder()
        builder.context = context
        return builder
    }
}
