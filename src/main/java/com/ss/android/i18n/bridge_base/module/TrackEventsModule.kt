package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.a.d
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.ss.android.utils.AndroidUtils
import org.json.JSONArray

class TrackEventsModule(@JvmField val eventTracker: EventTracker? = null) {
    @com.bytedance.sdk.bridge.a.c(a = "app.trackEvents", c = "ASYNC")
    fun trackEventBridge(@b bridgeContext: c,
                         @d(a = "properties") properties: String?,
                         @d(a = "version") versionStr: String?)
    {
        bridgeContext.d()?.let {
            val version: Int? = versionStr?.let {
                try {
                    versionStr.toInt()
                } catch (e: Exception) {
                    3
                }
            }

            val propertiesList = JSONArray(properties)
            for (i in 0 until propertiesList.length()) {
                val jsonObject = AndroidUtils.toJsonObject(propertiesList.opt(i))
                eventTracker?.trackEvent(it, jsonObject.opt("event_name")?.toString() ?: "", jsonObject.opt("event_params")?.toString() ?: "", version ?: 3)
            }
        }
        bridgeContext.a(BridgeResult.d.a(null ,"success"))

    }
}
