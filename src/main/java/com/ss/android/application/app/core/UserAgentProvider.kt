/*
 * Finds the browser user agent string and caches it in userAgent, which all callers share.
 * getUserAgent first takes a given WebView's agent, then the cached value, and otherwise looks one
 * up, either right away when forceSync is set or on a network thread. ensureUserAgent does the
 * lookup under LOCK. It tries WebSettingsCompat first and, for an Activity, falls back to a
 * temporary WebView. When the application context finds nothing on the async path, the lookup is
 * retried on the UI thread with the Activity.
 */
package com.ss.android.application.app.core

import android.app.Activity
import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.compat.WebSettingsCompat

object UserAgentProvider {
    @Volatile
    var userAgent: String? = null
    @Volatile
    var initialized = false
    val LOCK = Any()

    private fun initUserAgentAsync(context: Context) {
        // The flag is set before the task runs and cleared only if no agent is found, so
        // overlapping async calls start no second lookup. The forceSync path still can.
        if (initialized) {
            return
        }
        initialized = true

        // The application context is not an Activity, so this first lookup skips the WebView
        // fallback; an Activity caller gets a second try on its UI thread.
        NetworkThreads.execute(Runnable {
            ensureUserAgent(context.applicationContext)
            if (userAgent.isNullOrEmpty() && context is Activity) {
                context.runOnUiThread {
                    ensureUserAgent(context)
                    if (userAgent.isNullOrEmpty()) {
                        initialized = false
                    }
                }
            } else if (userAgent.isNullOrEmpty()) {
                initialized = false
            }
        })
    }

    fun ensureUserAgent(context: Context) {
        synchronized(LOCK) {
            // Rechecked inside the lock so that concurrent callers do one lookup and never
            // overwrite an agent already found.
            if (userAgent.isNullOrEmpty()) {
                var tmpUa: String? = WebSettingsCompat.getDefaultUserAgent(context)
                if (tmpUa.isNullOrEmpty() && context is Activity) {
                    try {
                        val view = WebView(context)
                        tmpUa = view.settings.userAgentString
                        view.destroy()
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            ExceptionReporter.report(Exception("in kitkat, get UserAgent still need init webview"))
                        }
                    } catch (e: Throwable) {
                        ExceptionReporter.report(
                            Exception("user agent error: ${e.message}")
                        )
                    }
                }
                // An empty result leaves userAgent unset, so a later call tries again.
                if (!tmpUa.isNullOrEmpty()) {
                    userAgent = tmpUa
                }
            }
        }
    }

    fun getUserAgent(context: Context, webView: WebView?, forceSync: Boolean): String? {
        webView?.let {
            val ua = it.settings.userAgentString
            if (!ua.isNullOrEmpty()) {
                userAgent = ua
                return ua
            }
        }
        if (!userAgent.isNullOrEmpty()) {
            return userAgent
        }
        if (forceSync) {
            ensureUserAgent(context)
        } else {
            initUserAgentAsync(context)
        }
        return userAgent
    }

}
