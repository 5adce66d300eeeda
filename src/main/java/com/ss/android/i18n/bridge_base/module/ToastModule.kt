/*
 * Serves app.toast by showing the given text as a short toast through ToastUtils and then
 * reporting success.
 */
package com.ss.android.i18n.bridge_base.module

import android.widget.Toast
import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.uilib.toast.ToastUtils

class ToastModule {
    @BridgeMethod(value = "app.toast", sync = "ASYNC")
    fun toastBridge(@BridgeContextParam bridgeContext: BridgeContext ,
                          @BridgeParam(value = "text") text: String?)
    {
        // A missing text shows nothing but still reports success; an empty string is passed on as
        // is.
        if(text != null){
            ToastUtils.showText(text, Toast.LENGTH_SHORT)
        }

        bridgeContext.callback(BridgeResult.createSuccessResult(null ,"success"))

    }

}
