package com.ss.android.application.app.core.monitor.crash

import com.bytedance.crash.f_2
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.config.IAppContextProvider

/**
 * Supplies the same values as the inline provider in CrashMonitor, but looks services up with
 * loadFirst.
 */
class CrashDataProvider : f_2 {
    override fun b(): String =
            ServiceRegistry.loadFirst(IAppContextProvider::class.java).deviceId

    /**
     * A null or non-numeric userId makes Long.valueOf throw NumberFormatException, which yields 0.
     */
    override fun c(): Long =
            try {
                java.lang.Long.valueOf(ServiceRegistry.loadFirst(IAppContextProvider::class.java).userId)
            } catch (e: NumberFormatException) {
                0L
            }

    override fun d(): String? = null

    /**
     * Missing headers or any lookup failure give null. Otherwise a copy of the headers is
     * returned.
     */
    override fun a(): Map<String, Any>? {
        return try {
            ServiceRegistry.loadFirst(NetClientHelper::class.java).headers?.let { HashMap(it) }
        } catch (e: Exception) {
            null
        }
    }

    override fun e(): Map<String, Int>? = null

    override fun f(): List<String>? = null
}
