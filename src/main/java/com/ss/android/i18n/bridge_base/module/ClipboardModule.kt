package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.a.d
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.ss.android.utils.compat.ClipboardCompat
import com.ss.android.utils.kit.string.StringUtils
import org.json.JSONException
import org.json.JSONObject

class ClipboardModule {
    @com.bytedance.sdk.bridge.a.c(a = "device.setClipboardData", c = "ASYNC")
    fun setClipboardDataBridge(@b bridgeContext: c ,
                          @d(a = "content") content: String,
                          @d(a = "__all_params__") totalParams: JSONObject

                          )
    {

            val json = JSONObject()
        var code = 0

        try {
            val activity = bridgeContext.d()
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

        bridgeContext.a(BridgeResult.d.a(json ,"success"))
    }
}
