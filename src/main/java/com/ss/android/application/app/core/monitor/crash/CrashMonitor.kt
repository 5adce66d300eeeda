package com.ss.android.application.app.core.monitor.crash

import android.content.Context
import android.text.TextUtils
import com.bytedance.crash.d_2
import com.bytedance.crash.f_2
import com.bytedance.crash.j_2
import com.bytedance.crash.k_2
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
     * Setup happens inside isAvailable, which always returns true once the endpoints are set and
     * the background work is queued.
     */
    private class CrashMonitorInitializer : PluginChecker {

        override fun getKey() = "CrashMonitorHelper"

        override fun isAvailable(context: Context): Boolean {
            // Each of the four blocks clears com.bytedance.crash.event.b.b_3 and then sets one
            // upload endpoint on k_2.g.
            k_2.g.apply {
                if (!TextUtils.isEmpty("https://collect.monitor-api.example/monitor/collect/c/crash")) {
                    com.bytedance.crash.event.b.b_3 = false
                    b_3 = "https://collect.monitor-api.example/monitor/collect/c/crash"
                }
            }
            k_2.g.apply {
                if (!TextUtils.isEmpty("https://collect.monitor-api.example/monitor/collect/c/native_bin_crash")) {
                    com.bytedance.crash.event.b.b_3 = false
                    d = "https://collect.monitor-api.example/monitor/collect/c/native_bin_crash"
                }
            }
            k_2.g.apply {
                if (!TextUtils.isEmpty("https://collect.monitor-api.example/monitor/collect/c/exception")) {
                    com.bytedance.crash.event.b.b_3 = false
                    c_3 = "https://collect.monitor-api.example/monitor/collect/c/exception"
                }
            }
            k_2.g.apply {
                if (!TextUtils.isEmpty("https://logs.monitor-service.example/monitor/collect/c/logcollect")) {
                    com.bytedance.crash.event.b.b_3 = false
                    e = "https://logs.monitor-service.example/monitor/collect/c/logcollect"
                }
            }
            // Runs on a network thread, so isAvailable returns before j_2.a, the handler install
            // or app preparation have run.
            NetworkThreads.execute(Runnable {
                j_2.a(
                        context,
                        object : f_2 {
                            // The !! throws if no IAppContextProvider is registered.
                            override fun b(): String? =
                                    ServiceRegistry.getFirstOrNull(IAppContextProvider::class.java)!!.deviceId

                            override fun a(): Map<String, Any>? {
                                val resultMap: MutableMap<String, Any>

                                // The headers are copied into a new HashMap. Missing headers or
                                // any exception during lookup give null.
                                try {
                                    val headerMap = ServiceRegistry.getFirstOrNull(NetClientHelper::class.java)?.headers
                                    resultMap = if (headerMap == null) return null else HashMap(headerMap)
                                } catch (e: Exception) {
                                    return null
                                }
                                return resultMap
                            }

                            override fun c(): Long {
                                return try {
                                    // Long.valueOf throws NumberFormatException for both null and
                                    // non-numeric ids, so either case yields 0.
                                    java.lang.Long.valueOf(ServiceRegistry.getFirstOrNull(IAppContextProvider::class.java)!!.userId)
                                } catch (e: NumberFormatException) {
                                    0L
                                }
                            }

                            override fun d(): String? {
                                return null
                            }

                            override fun e(): Map<String, Int>? {
                                return null
                            }

                            override fun f(): List<String>? {
                                return null
                            }
                        },
                        true,
                        true,
                        true)

                // The current default handler is saved before safeHandler replaces it. If
                // safeHandler is already the default, nothing is replaced.
                SafeUncaughtExceptionHandler.instance.let { safeHandler ->
                    SafeUncaughtExceptionHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                    if (safeHandler == SafeUncaughtExceptionHandler.defaultHandler) {
                        // 默认处理器已是自身时不再重复注册
                        SafeUncaughtExceptionHandler.defaultHandler = null
                    } else {
                        Thread.setDefaultUncaughtExceptionHandler(safeHandler)
                    }
                }
                // App preparation runs only in the main process. The !! throws on this background
                // thread if no AppInitializer is registered.
                if (ProcessInfo.isMainProcess) {
                    ServiceRegistry.getFirstOrNull(AppInitializer::class.java)!!.onPrepareWithApp(BaseApplication.getInst())
                }
            })
            return true
        }
    }

    companion object {
        /**
         * Synchronized on the companion, so concurrent init calls run one after another.
         */
        @Synchronized
        fun init(context: Context) {
            AvailabilityCache.checkOnce(context, CrashMonitorInitializer())
            // Messages go to d_2.a. An error is also passed to a_2.a with the current stack only
            // when d_2.a.a(e) returns true.
            ExceptionReporter.errorLogger =
                    object : Logger {
                        override fun logMessage(msg: String?) {
                            d_2.a.a(msg)
                        }

                        override fun logError(e: Throwable?) {
                            if (d_2.a.a(e)) {
                                com.bytedance.crash.e.a_2.a(Thread.currentThread().stackTrace, 5, e, null, true)
                            }
                        }
                    }
        }
    }
}
