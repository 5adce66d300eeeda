/*
 * Serves device.getSettingConfig by answering every call at once with the no-argument form of
 * createSuccessResult, whatever key is passed.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext

class SettingConfigModule {
    @BridgeMethod(value = "device.getSettingConfig", sync = "ASYNC")
    fun getSettingConfig(@BridgeContextParam bridgeContext: BridgeContext,
                         @BridgeParam(value = "key") key: String?
    ) {
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }
}
