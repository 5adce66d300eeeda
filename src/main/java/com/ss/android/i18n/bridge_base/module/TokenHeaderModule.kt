package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.model.c
import com.ss.android.i18n.bridge_base.event.BridgeContextEvent
import org.greenrobot.eventbus.EventBus

class TokenHeaderModule {
    @com.bytedance.sdk.bridge.a.c(a = "device.getTokenHeader", c = "ASYNC")
    fun getTokenHeaderBridge(@b bridgeContext: c) {
        EventBus.a().e(BridgeContextEvent(bridgeContext))
    }
}
