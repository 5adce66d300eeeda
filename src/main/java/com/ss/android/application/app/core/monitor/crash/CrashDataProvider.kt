/*
 * Answers the crash reporter's questions about device, user and request headers by asking
 * ServiceRegistry each time a report is built, so nothing is cached between reports; session,
 * plugin and patch data are always null.
 */
package com.ss.android.application.app.core.monitor.crash

import com.bytedance.crash.CrashService
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.config.IAppContextProvider

/**
 * Supplies the same values as the inline provider in CrashMonitor, but looks services up with
 * getFirst.
 */
class CrashDataProvider : CrashService {
    override fun getDeviceId(): String? =
            ServiceRegistry.getFirst(IAppContextProvider::class.java).getDeviceId()

    override fun getUserId(): Long =
            try {
                // A user id that Long.valueOf cannot parse, such as "abc", becomes 0 so the crash
                // report still goes out.
                java.lang.Long.valueOf(ServiceRegistry.getFirst(IAppContextProvider::class.java).getUserId())
            } catch (e: NumberFormatException) {
                0L
            }

    override fun getSessionId(): String? = null

    override fun getCommonParams(): Map<String, Any>? {
        return try {
            // Any exception while fetching the headers also yields null.
            ServiceRegistry.getFirst(NetClientHelper::class.java).headers?.let { HashMap(it) }
        } catch (e: Exception) {
            null
        }
    }

    override fun getPluginInfo(): Map<String, Int>? = null

    override fun getPatchInfo(): List<String>? = null
}
