/*
 * Provides a share session factory whose builder methods always throw IllegalStateException with a
 * fixed message. Any code path that asks this provider for a sign-in hint fails at that call.
 */
package com.ss.android.buzz.social

import android.content.Context
import com.ss.android.application.social.ShareSessionFactory
import com.ss.android.application.social.SigninHintBuilder
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

class NoopSocialServiceProvider : SocialProviderFactory {
    private val errorMessage = "Not implemented in Noop"

    /**
     * The context passed in is not used; the returned object holds the application context from
     * FrameworkGlobals instead.
     */
    override fun create(context: Context): ShareSessionFactory {
        return object : ShareSessionFactory {

            /**
             * Provide a context
             */
            private val context: Context = FrameworkGlobals.application

            /**
             * Throws rather than returning a builder, so callers must not rely on getting one from
             * this provider.
             */
            override fun createFromName(loginFrom: String): SigninHintBuilder {
                throw IllegalStateException(errorMessage)
            }

            override fun createFromEvent(helper: EventParams): SigninHintBuilder {
                throw IllegalStateException(errorMessage)
            }
        }
    }
}
