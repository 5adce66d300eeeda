/*
 * Serves app.trackEvent by forwarding one event's name, properties string and version to the
 * optional eventTracker. A missing name or properties becomes an empty string and a missing
 * version becomes 3.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext

/**
 * Optional; when null, calls are still accepted and reported as successful, but no event is sent.
 */
class TrackEventModule(@JvmField val eventTracker: BridgeModule? = null) {



    @BridgeMethod(value = "app.trackEvent", sync = "ASYNC")
    fun trackEventBridge(@BridgeContextParam bridgeContext: BridgeContext ,
                        @BridgeParam(value = "event_name") eventName: String?,
                        @BridgeParam(value = "properties") properties: String?,
                        @BridgeParam(value = "version") versionStr: String?)
        {
            // The activity itself is passed to sendEvent; with no activity nothing is tracked, yet
            // the reply below is still success.
            bridgeContext.activity?.let {
                // an unparsable version falls back to 3
                val version = versionStr?.let {
                    try {
                        versionStr!!.toInt()
                    } catch (e: Exception) {
                        3
                    }
                }
                eventTracker?.sendEvent(it, eventName ?: "",properties ?: "",version ?: 3)
            }

            bridgeContext.callback(BridgeResult.createSuccessResult(null ,"success"))

        }
}
