/*
 * Answers the web page's view.domReady bridge call by posting BridgeJsOptions(true) on the default
 * EventBus, then replying success with no data.
 */
package com.ss.android.i18n.bridge_js.view

import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.i18n.bridge_js.options.BridgeJsOptions
import org.greenrobot.eventbus.EventBus

class DomReadyBridge {

    @BridgeMethod(value = "view.domReady", sync = "ASYNC")
    fun domReadyBridge(
            @BridgeContextParam bridgeContext: com.bytedance.sdk.bridge.model.BridgeContext
    ) {
        // Posted before the reply, so subscribers in EventBus's default posting mode run first, on
        // this same thread.
        EventBus.getDefault().post(BridgeJsOptions(true))
        bridgeContext.callback(BridgeResult.createSuccessResult(null, "success"))
    }

}
