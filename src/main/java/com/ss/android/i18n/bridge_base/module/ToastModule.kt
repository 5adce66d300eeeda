package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.a.d
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.ss.android.uilib.toast.ToastUtils

class ToastModule {
    @com.bytedance.sdk.bridge.a.c(a = "app.toast", c = "ASYNC")
    fun toastBridge(@b bridgeContext: c ,
                          @d(a = "text") text: String?)
    {
        if(text != null){
            ToastUtils.showText(text, 0)
        }

        bridgeContext.a(BridgeResult.d.a(null ,"success"))

    }

}
