/*
 * Reads OAuth connect results delivered as an Intent whose extras carry a callback URI, and issues
 * the share request sent after an auth is accepted. Both callback methods apply the same guards in
 * order: a requestCode other than RESULT_CANCELED, a non-null intent, extras present, a callback
 * key present, and a scheme starting with snssdk. Failing any guard, or any exception while
 * parsing, yields false.
 */
package com.ss.android.application.social.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.spipe.SpipeStore
import com.ss.android.network.api.AbsApiThread
import com.ss.android.uilib.toast.ToastUtils

object CallbackUtils {

    fun isConnectSwitchCallback(requestCode: Int, resultData: Intent?): Boolean {
        if (requestCode == Activity.RESULT_CANCELED) {
            return false
        }

        if (resultData == null) {
            return false
        }

        val extras = resultData.extras ?: return false
        if (!extras.containsKey("callback")) {
            return false
        }

        val callbackUri = extras.getString("callback")
        try {
            val callback = Uri.parse(callbackUri)
            val scheme = callback.scheme
            if (scheme != null && scheme.startsWith("snssdk")) {
                return "connect_switch" == callback.getQueryParameter("error_name")
            }
        } catch (e: Exception) {

        }

        return false
    }

    /**
     * Returns true only when the callback carries a non-empty session_key, and only after the
     * session has been updated. A missing or empty key instead shows error_description as a short
     * toast, when present, and returns false.
     */
    fun handleConnectCallback(context: Context, requestCode: Int, resultData: Intent?): Boolean {
        if (requestCode == Activity.RESULT_CANCELED) {
            return false
        }
        if (resultData == null) {
            return false
        }

        val extras = resultData.extras ?: return false
        if (!extras.containsKey("callback")) {
            return false
        }

        val callbackUri = extras.getString("callback")
        val platformKey = extras.getString("platform")

        try {
            val callback = Uri.parse(callbackUri)
            val scheme = callback.scheme
            if (scheme != null && scheme.startsWith("snssdk")) {
                val sessionKey = callback.getQueryParameter("session_key")
                if (sessionKey != null && !sessionKey.isEmpty()) {
                    // Only the exact string 1 counts as a new platform. An absent or any other
                    // value passes false to getCountFor, together with the platform extra, which
                    // may be null.
                    val newPlatform = "1" == callback.getQueryParameter("new_platform")
                    val spipeStore = ServiceRegistry.getFirst(SpipeStore::class.java)
                    val platformIndex = spipeStore.getCountFor(newPlatform, platformKey)
                    UserSessionManager.getInstance().updateSession(context, platformIndex)
                    return true
                } else {
                    val error = callback.getQueryParameter("error_description")
                    if (error != null) {
                        ToastUtils.showText(error, Toast.LENGTH_SHORT)
                    }
                }
            }
        } catch (e: Exception) {

        }

        return false
    }

    /**
     * A background request that fetches url once through HttpClientApi. It ignores the response
     * and swallows any Throwable, so a failed request simply ends the thread.
     */
    internal class ShareAppRequestThread(
        private val url: String,
        name: String,
        priority: AbsApiThread.Priority
    ) : AbsApiThread(name, priority) {

        override fun run() {
            try {
                ServiceRegistry.getFirst(HttpClientApi::class.java).fetch(url)

            } catch (ignore: Throwable) {

            }
        }
    }
}
