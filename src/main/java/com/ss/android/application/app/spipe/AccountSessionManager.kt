/*
 * Runs account logout and passes its result to bound listeners. reset takes one of two paths:
 * production builds with a logged-in user hand a LogoutCallback to AccountContext, and every other
 * case starts LogoutThread to call the logout endpoint directly. Success goes through
 * runWhenReady, which posts a SuccessNotifier to the main handler. Failure goes through
 * notifyError, which posts an ErrorNotifier. Each notifier updates UserSessionManager on the main
 * thread and then calls every listener in the shared list on a NetworkThreads worker.
 */
package com.ss.android.application.app.spipe

import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.bytedance.i18n.business.framework.legacy.service.config.LoginStatus
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.account.AccountContext
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.buzz.switchaccount.SwitchAccountDialogHost
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.network.api.AbsApiThread
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.network.utils.NetworkUtils2
import com.ss.android.utils.kit.string.StringUtils
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object AccountSessionManager : SpipeSession {
    /**
     * Copy-on-write, so the notifier loops on worker threads can iterate while bind or unbind
     * change the list.
     */
    private val listeners = CopyOnWriteArrayList<AccountActionListener>()

    override fun reset() {
        val loginStatus = AppConfig.isProduction
            && ServiceRegistry.getFirst(LoginStatus::class.java).isLoggedIn
        // Both conditions must hold, so a non-production build always takes the LogoutThread path
        // even when a user is logged in.
        if (loginStatus) {
            // Captured before logout so that LogoutCallback can pass this id to switchAccount
            // afterwards.
            val userId = UserSessionManager.getInstance().userId
            ServiceRegistry.getFirst(AccountContext::class.java)
                .submitListener(FrameworkGlobals.application, LogoutCallback(userId))
        } else {
            LogoutThread("LogoutThread", AbsApiThread.Priority.HIGH).start()
        }
    }

    override fun unbind(listener: AccountActionListener) {
        listeners.remove(listener)
    }

    override fun bind(listener: AccountActionListener) {
        // Adding the same listener twice is ignored, so each listener gets one callback per
        // result.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun runWhenReady(mainThreadAction: () -> Unit) {
        val handler = NetworkThreads.mainHandler
        // Only the session clear happens on the main handler; SuccessNotifier runs
        // mainThreadAction on a NetworkThreads worker after every listener's onSuccess.
        handler.post(SuccessNotifier(mainThreadAction))
    }

    internal class LogoutThread(name: String, priority: Priority) : AbsApiThread(name, priority) {
        override fun run() {
            var errorType: Int
            try {
                val url = BaseUrls.subUrl("/api/${BaseUrls.apiVersion}/auth/logout")
                val json =
                    ServiceRegistry.getFirst(HttpClientApi::class.java).fetch(url)
                // An empty response, or JSON that is neither expired nor a success, ends with
                // error type 18.
                if (!StringUtils.isEmpty(json)) {
                    val `object` = JSONObject(json)
                    if (isSessionExpired(`object`)) {
                        // an expired session still falls through to the error notification below
                        runWhenReady {}
                    } else if (isApiSuccess(`object`)) {
                        runWhenReady {}
                        // Returning here keeps a successful logout from also reaching notifyError.
                        return
                    }
                }
                errorType = 18
            } catch (e: Throwable) {
                // Any throwable, including a JSON parse failure, gets its error type from
                // classifyError instead of 18.
                errorType = NetworkUtils2.classifyError(FrameworkGlobals.application, e)
            }
            notifyError(errorType, "error")
        }
    }

    internal class SuccessNotifier(private val callback: () -> Unit) : Runnable {
        override fun run() {
            // Called on the main thread before the listener loop is queued, so the clear comes
            // before every onSuccess.
            UserSessionManager.getInstance().clearSession(true)
            NetworkThreads.execute {
                for (listener in listeners) {
                    try {
                        listener.onSuccess()
                    } catch (e: Exception) {
                        ExceptionReporter.reportException(e)
                    }

                }
                callback()
            }
        }
    }

    fun notifyError(errorCode: Int, errorMessage: String) {
        val handler = NetworkThreads.mainHandler
        handler.post(ErrorNotifier(errorCode, errorMessage))

    }

    internal class ErrorNotifier(private val errorCode: Int, private val errorMessage: String) : Runnable {
        override fun run() {
            // Fallback message for any code without its own case; code 105 also keeps it, but
            // first clears the session with false.
            var stringId = R.string.ave
            when (errorCode) {
                12 -> stringId = R.string.avg
                14 -> stringId = R.string.avf
                105 -> UserSessionManager.getInstance().clearSession(false)
            }
            // Runs for every code, after the session clear in the 105 case.
            UserSessionManager.getInstance().notifyStateChangedAsync(false, stringId, null)
            NetworkThreads.execute {
                for (listener in listeners) {
                    try {
                        listener.onError(errorCode, errorMessage)
                    } catch (e: Exception) {
                        ExceptionReporter.reportException(e)
                    }

                }
            }
        }
    }

    internal class LogoutCallback(private val userId: Long) : AccountActionListener {
        override fun onSuccess() {
            runWhenReady {
                val dialogHost = ServiceRegistry.getFirst(SwitchAccountDialogHost::class.java)
                dialogHost.dialogState.switchAccount(userId, null)
            }
        }

        override fun onError(errorCode: Int, errorMessage: String) {
            // Code 1 is handled the same as success; any other code is reported as error type 18
            // with the original message.
            if (errorCode == 1) {
                runWhenReady {
                    val dialogHost = ServiceRegistry.getFirst(SwitchAccountDialogHost::class.java)
                    dialogHost.dialogState.switchAccount(userId, null)
                }
            } else {
                notifyError(18, errorMessage)
            }
        }

    }
}
