/*
 * Provides the openGiftBox bridge method as a single shared object; the method looks up the first
 * LiveLauncher registered in ServiceRegistry.
 */
package com.ss.android.buzz.bridge.module.gift

import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.buzz.bridge.module.gift2.LiveBridgeModule
import com.ss.android.buzz.live.LiveLauncher

object GiftBoxBridgeModule : LiveBridgeModule() {

    override fun openGiftBox(bridgeContext: BridgeContext) {
        val liveLauncher = ServiceRegistry.getFirst(LiveLauncher::class.java)
    }
}
