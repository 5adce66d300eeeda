/*
 * Reads the session cookie from the network cookie store and reports it with the login flag and
 * whether it contains sid_tt. A failed read leaves sid null, which gives a sidStatus of 0.
 */
package com.ss.android.buzz

import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.utils.NetworkUtils

internal fun sidCheckCoroutine() {
    var sid: String? = null
    try {
        sid = SidCookieReader.getCookie(NetworkUtils.getCookieStore(), "session.example")
    } catch (ex: Exception) {
    }

    val loginStatus = (if (UserSessionManager.getInstance().isLoggedIn()) 1 else 0)
    val sidStatus = (if (sid?.contains("sid_tt") == true) 1 else 0)

    EventReporter.report(BuzzStatEvents.BuzzLoginStatus(loginStatus, sid, sidStatus))
}
