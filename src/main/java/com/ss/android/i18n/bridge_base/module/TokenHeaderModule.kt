/*
 * Serves device.getTokenHeader by posting the call's BridgeContext in a BridgeContextEvent on the
 * default EventBus. It sends no reply itself, so any answer must come from code that receives that
 * context.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.i18n.bridge_base.event.BridgeContextEvent
import org.greenrobot.eventbus.EventBus

class TokenHeaderModule {
    @BridgeMethod(value = "device.getTokenHeader", sync = "ASYNC")
    fun getTokenHeaderBridge(@BridgeContextParam bridgeContext: BridgeContext) {
        EventBus.getDefault().post(BridgeContextEvent(bridgeContext))
    }
}
