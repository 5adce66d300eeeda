package com.bytedance.sdk.bridge.registry

import com.bytedance.sdk.bridge.js.JsBridgeManager

/** Registers a bridge module for every page, for the life of the process. */
object BridgeRegistry {
    @JvmStatic
    fun register(bridgeModule: Any) {
        JsBridgeManager.registerJsBridge(bridgeModule, null)
    }
}
