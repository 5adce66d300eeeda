package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.a.d
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c

class TrackEventModule(@JvmField val eventTracker: EventTracker? = null) {



    @com.bytedance.sdk.bridge.a.c(a = "app.trackEvent", c = "ASYNC")
    fun trackEventBridge(@b bridgeContext: c ,
                        @d(a = "event_name") eventName: String?,
                        @d(a = "properties") properties: String?,
                        @d(a = "version") versionStr: String?)
        {
            bridgeContext.d()?.let {
                // an unparsable version falls back to 3
                val version = versionStr?.let {
                    try {
                        versionStr!!.toInt()
                    } catch (e: Exception) {
                        3
                    }
                }
                eventTracker?.trackEvent(it, eventName ?: "",properties ?: "",version ?: 3)
            }

            bridgeContext.a(BridgeResult.d.a(null ,"success"))

        }
}
