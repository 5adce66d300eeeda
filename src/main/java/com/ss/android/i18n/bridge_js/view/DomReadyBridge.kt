package com.ss.android.i18n.bridge_js.view

import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.a.c
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.i18n.bridge_js.options.BridgeJsOptions
import org.greenrobot.eventbus.EventBus

class DomReadyBridge {

    @c(a = "view.domReady", c = "ASYNC")
    fun domReadyBridge(
            @b bridgeContext: com.bytedance.sdk.bridge.model.c
    ) {
        // Handles the "view.domReady" call: BridgeJsOptions(true) goes to the default EventBus
        // before the success result returns.
        EventBus.getDefault().e(BridgeJsOptions(true))
        bridgeContext.a(BridgeResult.d.a(null, "success"))
    }

}
