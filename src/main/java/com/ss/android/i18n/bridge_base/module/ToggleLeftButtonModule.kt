package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.a.d
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.ss.android.buzz.event.ItemSelectedEvent
import org.greenrobot.eventbus.EventBus

class ToggleLeftButtonModule  {

    @com.bytedance.sdk.bridge.a.c(a = "view.toggleLeftTitlebarButton", c = "ASYNC")
    fun toggleLeftButton(@b bridgeContext: c,
                         @d(a = "iconType") iconType: String?, @d(a = "show") show: Int?)
    {


        EventBus.a().e(ItemSelectedEvent(iconType, show))

        bridgeContext.a(BridgeResult.d.a(null ,"success"))
    }
}
