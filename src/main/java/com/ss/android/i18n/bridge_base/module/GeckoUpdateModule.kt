/*
 * Serves app.geckoUpdate by adding the requested channel to the registered OfflineResourceManager,
 * but only while the bridge call still has an activity.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.application.OfflineResourceManager

class GeckoUpdateModule {

    @BridgeMethod(value = "app.geckoUpdate", sync = "ASYNC")
    fun geckoUpdateBridge(@BridgeContextParam bridgeContext: BridgeContext ,
                          @BridgeParam(value = "channel") channel: String)
    {
        // The activity is only checked for presence, not passed on; without one no channel is
        // added and an error result is sent instead of success.
        bridgeContext.activity?.let {
            ServiceRegistry.getFirst(OfflineResourceManager::class.java).addChannel(channel)
            bridgeContext.callback(BridgeResult.createSuccessResult(null ,"success"))
            return
        }
        bridgeContext.callback(BridgeResult.createErrorResult("Context can be NULL!",null))
    }


}
