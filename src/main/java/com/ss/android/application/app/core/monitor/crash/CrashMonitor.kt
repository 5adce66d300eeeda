/*
 * Sets up crash reporting in two stages. The nested checker first points the crash SDK's upload
 * endpoints at the collection service. It then queues a network-thread task that initializes
 * CrashManager with a CrashService reading device, user and header data from ServiceRegistry,
 * installs SafeUncaughtExceptionHandler and, in the main process, prepares the app. init passes
 * that checker to AvailabilityCache.checkOnce and then routes ExceptionReporter's message and
 * error logging into CrashLogger. The endpoint assignments finish before init returns, while the
 * background task may still be pending.
 */
package com.ss.android.application.app.core.monitor.crash

import android.content.Context
import android.text.TextUtils
import com.bytedance.crash.CrashLogger
import com.bytedance.crash.CrashManager
import com.bytedance.crash.CrashService
import com.bytedance.crash.ensure.EnsureReporter
import com.bytedance.crash.event.EventMonitor
import com.bytedance.i18n.business.framework.init.service.AppInitializer
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.core.util.checker.AvailabilityCache
import com.ss.android.application.app.core.util.checker.PluginChecker
import com.ss.android.buzz.util.SafeUncaughtExceptionHandler
import com.ss.android.config.IAppContextProvider
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.Logger
import com.ss.android.utils.ProcessInfo

class CrashMonitor {
    /**
     * All of its setup runs as a side effect of isAvailable, which reports true as soon as the
     * background task is queued.
     */
    private class CrashMonitorInitializer : PluginChecker {

        override fun getKey() = "CrashMonitorHelper"

        override fun isAvailable(context: Context): Boolean {
            // Each of the four blocks clears EventMonitor.useDefaultUrl and then sets one upload
            // endpoint on CrashManager.urlConfig.
            CrashManager.urlConfig.apply {
                if (!TextUtils.isEmpty("https://collect.monitor-api.example/monitor/collect/c/crash")) {
                    EventMonitor.useDefaultUrl = false
                    javaCrashUrl = "https://collect.monitor-api.example/monitor/collect/c/crash"
                }
            }
            CrashManager.urlConfig.apply {
                if (!TextUtils.isEmpty("https://collect.monitor-api.example/monitor/collect/c/native_bin_crash")) {
                    EventMonitor.useDefaultUrl = false
                    nativeCrashUrl = "https://collect.monitor-api.example/monitor/collect/c/native_bin_crash"
                }
            }
            CrashManager.urlConfig.apply {
                if (!TextUtils.isEmpty("https://collect.monitor-api.example/monitor/collect/c/exception")) {
                    EventMonitor.useDefaultUrl = false
                    exceptionUrl = "https://collect.monitor-api.example/monitor/collect/c/exception"
                }
            }
            CrashManager.urlConfig.apply {
                if (!TextUtils.isEmpty("https://logs.monitor-service.example/monitor/collect/c/logcollect")) {
                    EventMonitor.useDefaultUrl = false
                    alogUrl = "https://logs.monitor-service.example/monitor/collect/c/logcollect"
                }
            }
            // Runs on a network thread, so isAvailable returns before CrashManager.init, the handler install
            // or app preparation have run.
            NetworkThreads.execute(Runnable {
                CrashManager.init(
                        context,
                        object : CrashService {
                            // The !! throws NullPointerException if no IAppContextProvider is
                            // registered at the moment the crash SDK asks.
                            override fun getDeviceId(): String? =
                                    ServiceRegistry.getFirstOrNull(IAppContextProvider::class.java)!!.getDeviceId()

                            override fun getCommonParams(): Map<String, Any>? {
                                val resultMap: MutableMap<String, Any>

                                try {
                                    val headerMap = ServiceRegistry.getFirstOrNull(NetClientHelper::class.java)?.headers
                                    // A null header map returns null from the whole method;
                                    // otherwise the headers are copied into a new HashMap, so
                                    // later changes to the live map don't alter this snapshot.
                                    resultMap = if (headerMap == null) return null else HashMap(headerMap)
                                } catch (e: Exception) {
                                    // Any exception while reading headers also gives null, and the
                                    // report goes out without common params.
                                    return null
                                }
                                return resultMap
                            }

                            override fun getUserId(): Long {
                                return try {
                                    // Only a non-numeric id is mapped to 0; a missing provider
                                    // throws from the !! and is not caught here.
                                    java.lang.Long.valueOf(ServiceRegistry.getFirstOrNull(IAppContextProvider::class.java)!!.getUserId())
                                } catch (e: NumberFormatException) {
                                    0L
                                }
                            }

                            override fun getSessionId(): String? {
                                return null
                            }

                            override fun getPluginInfo(): Map<String, Int>? {
                                return null
                            }

                            override fun getPatchInfo(): List<String>? {
                                return null
                            }
                        },
                        true,
                        true,
                        true)

                // The handler that is current at this moment is stored in
                // SafeUncaughtExceptionHandler.defaultHandler before it may be replaced.
                SafeUncaughtExceptionHandler.INSTANCE.let { safeHandler ->
                    SafeUncaughtExceptionHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                    // Clearing defaultHandler in this case keeps the stored handler from pointing
                    // back at the safe handler itself.
                    if (safeHandler == SafeUncaughtExceptionHandler.defaultHandler) {
                        // 默认处理器已是自身时不再重复注册
                        SafeUncaughtExceptionHandler.defaultHandler = null
                    } else {
                        Thread.setDefaultUncaughtExceptionHandler(safeHandler)
                    }
                }
                // Only the main process prepares the app, and the !! throws if no AppInitializer
                // is registered.
                if (ProcessInfo.isMainProcess) {
                    ServiceRegistry.getFirstOrNull(AppInitializer::class.java)!!.onPrepareWithApp(BaseApplication.getInstance())
                }
            })
            // True here does not mean the crash SDK is ready; at this point the background task
            // has only been queued.
            return true
        }
    }

    companion object {
        @Synchronized
        fun init(context: Context) {
            AvailabilityCache.checkOnce(context, CrashMonitorInitializer())
            // Messages go to CrashLogger. An error is also passed to EnsureReporter with the
            // current stack only when CrashLogger.INSTANCE.logError(e) returns true.
            ExceptionReporter.errorLogger =
                    object : Logger {
                        override fun logMessage(msg: String?) {
                            CrashLogger.INSTANCE.log(msg)
                        }

                        override fun logError(e: Throwable?) {
                            if (CrashLogger.INSTANCE.logError(e)) {
                                // The stack passed is that of the thread calling logError,
                                // captured at this point, and it is sent alongside the throwable
                                // itself.
                                EnsureReporter.reportException(Thread.currentThread().stackTrace, 5, e, null, true)
                            }
                        }
                    }
        }
    }
}
