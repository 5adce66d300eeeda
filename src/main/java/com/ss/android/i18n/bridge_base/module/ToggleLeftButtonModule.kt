/*
 * Serves view.toggleLeftTitlebarButton by forwarding iconType and show in an ItemSelectedEvent on
 * the default EventBus, then always reporting success to the caller.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.buzz.event.ItemSelectedEvent
import org.greenrobot.eventbus.EventBus

class ToggleLeftButtonModule  {

    @BridgeMethod(value = "view.toggleLeftTitlebarButton", sync = "ASYNC")
    fun toggleLeftButton(@BridgeContextParam bridgeContext: BridgeContext,
                         @BridgeParam(value = "iconType") iconType: String?, @BridgeParam(value = "show") show: Int?)
    {


        // Neither value is checked here, so whatever receives the event gets iconType and show
        // possibly null.
        EventBus.getDefault().post(ItemSelectedEvent(iconType, show))

        bridgeContext.callback(BridgeResult.createSuccessResult(null ,"success"))
    }
}
