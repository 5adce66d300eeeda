/*
 * Routes each user-agent update to a static setter: cookie updates go to
 * CookieUserAgentInterceptor and the others go to UserAgentInterceptor.
 */
package com.ss.android.framework.retrofit.preload

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.UserAgentUpdater

class UserAgentCallback : UserAgentUpdater {
    override fun updateCookieUserAgent(userAgent: String) {
        CookieUserAgentInterceptor.setUserAgent(userAgent)
    }

    override fun updateUserAgent(userAgent: String) {
        UserAgentInterceptor.setUserAgent(userAgent)
    }
}
