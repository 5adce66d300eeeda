package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c

class CloseActivityModule {

    @com.bytedance.sdk.bridge.a.c(a = "view.closeActivity", c = "ASYNC")
    fun closeActivityBridge(@b bridgeContext: c )
    {
        val activity = bridgeContext.d()
        activity?.finish()
        bridgeContext.a(BridgeResult.d.a(null,"success"))

    }

}
