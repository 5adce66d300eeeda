/*
 * Serves device.setClipboardData by writing the given text to the system clipboard through the
 * bridge's activity. It answers with a JSON object whose code field tells whether the write
 * happened.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.utils.compat.ClipboardCompat
import com.ss.android.utils.kit.string.StringUtils
import org.json.JSONException
import org.json.JSONObject

class ClipboardModule {
    @BridgeMethod(value = "device.setClipboardData", sync = "ASYNC")
    fun setClipboardDataBridge(@BridgeContextParam bridgeContext: BridgeContext ,
                          @BridgeParam(value = "content") content: String,
                          @BridgeParam(value = "__all_params__") totalParams: JSONObject

                          )
    {

            val json = JSONObject()
        // Result flag sent back as code: 0 means nothing was copied, 1 means setClip returned
        // without throwing.
        var code = 0

        try {
            val activity = bridgeContext.activity
            // Needs a live activity and a non-empty string; otherwise the copy is skipped and code
            // stays 0.
            if (activity != null && !StringUtils.isEmpty(content)) {
                ClipboardCompat.setClip(activity, "", content)
                code =  1
            }
        } catch (e: RuntimeException) {
            // code stays 0 when the clipboard could not be written
        }
        try {
            json.put("code", code)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The bridge result is a success either way, so the page must read code to learn the
        // outcome.
        bridgeContext.callback(BridgeResult.createSuccessResult(json ,"success"))
    }
}
