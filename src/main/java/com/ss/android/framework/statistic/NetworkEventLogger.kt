/*
 * Sends a monitor event after tagging its label object with the current network type name.
 */
package com.ss.android.framework.statistic

import com.bytedance.framwork.core.monitor.MonitorLogger
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.network.utils.NetworkUtils
import org.json.JSONException
import org.json.JSONObject

object NetworkEventLogger {
    @JvmStatic
    fun logEvent(eventName: String, labelObject: JSONObject) {
        try {
            val networkType: String? = NetworkUtils.getNetworkTypeName(BaseApplication.getInstance())
            // When no type name is available, the event is sent without a network_type key.
            if (networkType != null) {
                // This changes the caller's JSONObject in place, so the caller also sees the added
                // key.
                labelObject.put("network_type", networkType)
            }
        } catch (e: JSONException) {
            // A failed put is reported, and the event is still sent below.
            ExceptionReporter.reportException(e)
        }
        MonitorLogger.monitorEvent(eventName, labelObject, null, null)
    }
}
