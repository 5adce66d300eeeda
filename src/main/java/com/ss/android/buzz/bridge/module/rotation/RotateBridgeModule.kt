/*
 * Turns a web page's rotate request into a ToggleEvent posted on the default EventBus and always
 * answers with success.
 */
package com.ss.android.buzz.bridge.module.rotation

import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.buzz.bridge.module.rotation2.ViewBridgeModule
import com.ss.android.buzz.event.ToggleEvent
import org.greenrobot.eventbus.EventBus

class RotateBridgeModule : ViewBridgeModule() {

    /*旋转屏幕*/
    override fun rotateMethod(bridgeContext : BridgeContext , type : String?) {
        // Only the string "1" gives true; null or any other value gives false.
        val toggle = type != null && type.equals("1");
        EventBus.getDefault().post( ToggleEvent(toggle));
        bridgeContext.callback( BridgeResult.createSuccessResult( null,"success" ));
    }
}
