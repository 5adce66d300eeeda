/*
 * Logs a failed login as a "login_result" event whose map carries the platform, a fixed "failed"
 * result, the error code and the error string; nothing is sent when no AccountTracker is
 * registered.
 */
package com.ss.android.buzz.account

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.social.account.AccountTracker

object LoginReporter {

    @JvmStatic
    fun reportLoginFailure(platform: String, errCode: Int, errorStr: String) {
        hashMapOf<String, Any>(
            "login_type" to platform,
            "result" to "failed",
            "error_code" to errCode,
            "error_string" to errorStr
        ).also {
            ServiceRegistry.getFirstOrNull(AccountTracker::class.java)?.logEvent("login_result", it, null)
        }
    }

}
