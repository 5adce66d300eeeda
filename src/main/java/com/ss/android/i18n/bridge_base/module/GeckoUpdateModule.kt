package com.ss.android.i18n.bridge_base.module

import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.a.d
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.ss.android.application.OfflineResourceManager

class GeckoUpdateModule {

    @com.bytedance.sdk.bridge.a.c(a = "app.geckoUpdate", c = "ASYNC")
    fun geckoUpdateBridge(@b bridgeContext: c ,
                          @d(a = "channel") channel: String)
    {
        bridgeContext.d()?.let {
            ServiceRegistry.getFirst(OfflineResourceManager::class.java).addChannel(channel)
            bridgeContext.a(BridgeResult.d.a(null ,"success"))
            return
        }
        bridgeContext.a(BridgeResult.d.a("Context can be NULL!" ,null))
    }


}
