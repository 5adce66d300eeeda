/*
 * Serves app.trackEvents, the batch form of event tracking. Its properties value holds a JSON
 * array of objects, and each element is sent to the optional eventTracker as its own event with
 * the shared version.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import org.json.JSONObject
import org.json.JSONArray

class TrackEventsModule(@JvmField val eventTracker: BridgeModule? = null) {
    @BridgeMethod(value = "app.trackEvents", sync = "ASYNC")
    fun trackEventBridge(@BridgeContextParam bridgeContext: BridgeContext,
                         @BridgeParam(value = "properties") properties: String?,
                         @BridgeParam(value = "version") versionStr: String?)
    {
        bridgeContext.activity?.let {
            // An unparsable version becomes 3 here and a missing one becomes 3 at the call below,
            // so "2" gives 2 while "abc" and null both give 3.
            val version: Int? = versionStr?.let {
                try {
                    versionStr.toInt()
                } catch (e: Exception) {
                    3
                }
            }

            val propertiesList = JSONArray(properties)
            for (i in 0 until propertiesList.length()) {
                // A non-object element becomes an empty object, so it is still sent, with an empty
                // name and empty params; event_params goes out as its JSON text.
                val jsonObject = propertiesList.optJSONObject(i) ?: JSONObject()
                eventTracker?.sendEvent(it, jsonObject.opt("event_name")?.toString() ?: "", jsonObject.opt("event_params")?.toString() ?: "", version ?: 3)
            }
        }
        bridgeContext.callback(BridgeResult.createSuccessResult(null ,"success"))

    }
}
