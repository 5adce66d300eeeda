/*
 * Serves view.closeActivity by finishing the activity behind the bridge call, if there is one, and
 * then reporting success; with no activity it still reports success without closing anything.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext

class CloseActivityModule {

    @BridgeMethod(value = "view.closeActivity", sync = "ASYNC")
    fun closeActivityBridge(@BridgeContextParam bridgeContext: BridgeContext )
    {
        val activity = bridgeContext.activity
        activity?.finish()
        bridgeContext.callback(BridgeResult.createSuccessResult(null,"success"))

    }

}
