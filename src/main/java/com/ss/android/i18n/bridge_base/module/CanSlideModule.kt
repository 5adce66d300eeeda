/*
 * Serves the view.canSlide bridge call. It turns its string flag into a SwitchEvent posted on the
 * default EventBus, then always reports success to the caller.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeContextParam

import com.bytedance.sdk.bridge.annotation.BridgeParam

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.buzz.event.SwitchEvent
import org.greenrobot.eventbus.EventBus

class CanSlideModule {

    @BridgeMethod(value = "view.canSlide", sync = "ASYNC")
    fun canSlideBridge(@BridgeContextParam bridgeContext: BridgeContext,
                        @BridgeParam(value = "canSlide") canSlide: String? )
    {
        // A missing flag counts as "0", so null and "0" both post SwitchEvent(false); any other
        // string, even "false" or an empty one, posts true.
        val canSlideStr = canSlide?:"0"
        if(canSlideStr == "0"){
            EventBus.getDefault().post(SwitchEvent(false))
        } else {
            EventBus.getDefault().post(SwitchEvent(true))
        }

        bridgeContext.callback(BridgeResult.createSuccessResult(null,"success"))

    }

}
