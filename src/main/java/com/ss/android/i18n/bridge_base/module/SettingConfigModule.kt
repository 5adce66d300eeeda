package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.a.d
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c

class SettingConfigModule {
    @com.bytedance.sdk.bridge.a.c(a = "device.getSettingConfig", c = "ASYNC")
    fun getSettingConfig(@b bridgeContext: c,
                         @d(a = "key") key: String?
    ) {
        bridgeContext.a(BridgeResult.d.a())
    }
}
