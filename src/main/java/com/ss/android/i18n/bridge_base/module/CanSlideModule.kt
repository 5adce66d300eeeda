package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.ss.android.buzz.event.SwitchEvent
import org.greenrobot.eventbus.EventBus

class CanSlideModule {

    @com.bytedance.sdk.bridge.a.c(a = "view.canSlide", c = "ASYNC")
    fun canSlideBridge(@com.bytedance.sdk.bridge.a.b bridgeContext: c,
                        @com.bytedance.sdk.bridge.a.d(a = "canSlide") canSlide: String? )
    {
        val canSlideStr = canSlide?:"0"
        if(canSlideStr == "0"){
            EventBus.a().e(SwitchEvent(false))
        } else {
            EventBus.a().e(SwitchEvent(true))
        }

        bridgeContext.a(BridgeResult.d.a(null,"success"))

    }

}
