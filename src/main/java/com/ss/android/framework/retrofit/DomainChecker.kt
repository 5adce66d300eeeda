/*
 * Gathers the cookies held for two fixed hosts and reports them, together with the caller's
 * position, thread and domain labels, as a RdCookieMonitor event. All the work runs in a
 * GlobalScope coroutine, so checkDomain returns at once and failures are never seen by the caller.
 */
package com.ss.android.framework.retrofit

import android.net.Uri
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.utils.app.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DomainChecker {

    /**
     * Reports the cookie state seen for [urlStr] in the background.
     */
    @JvmStatic
    fun checkDomain(urlStr: String, position: String, thread: String, wrongDomain: String) {
        GlobalScope.launch {
            try {
                val uri = Uri.parse(urlStr)
                val path = uri.path
                // Each lookup fails on its own and then keeps "", so one failed host does not stop
                // the report.
                var i16Cookie: String? = ""
                try {
                    i16Cookie = CookieUtils.getCookieSafely(NetworkUtils.getCookieStore(), "api-primary.example")
                } catch (e: Exception) {
                    // ignored
                }
                var isubCookie: String? = ""
                try {
                    isubCookie = CookieUtils.getCookieSafely(NetworkUtils.getCookieStore(), "api-secondary.example")
                } catch (e: Exception) {
                    // ignored
                }
                // If both lookups failed, both values stay "" and this is true.
                val sameCookies = i16Cookie == isubCookie
                val application = BaseApplication.getInstance()
                val currentProcessName = AppUtils.getCurrentProcessName(application.applicationContext)
                // True only when "multi_sids" occurs at least twice: with one occurrence both
                // indexes match, and with none both are -1; a null cookie gives null on both
                // sides, so the result is false.
                val multiSidsSession = i16Cookie?.indexOf("multi_sids") != i16Cookie?.lastIndexOf("multi_sids")
                val event = BuzzStatEvents.RdCookieMonitor(
                    isRepetitive = multiSidsSession,
                    url = path,
                    position = position,
                    cookie = i16Cookie,
                    thread = thread,
                    process = currentProcessName,
                    cookieIsub = isubCookie,
                    equals = sameCookies,
                    wrongDomain = wrongDomain
                )
                event.sendEvent()
            } catch (e: Exception) {
                // ignored
            }
        }
    }
}
