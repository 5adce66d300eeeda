package com.bytedance.sdk.bridge.api

import com.bytedance.sdk.bridge.BridgeConfig

/**
 * The app's side of the JS bridge: registers its bridge modules once, when the first page needs
 * the bridge, and says how the bridge runs.
 */
interface BridgeService {
    fun initBridgeConfig(): BridgeConfig

    fun initBridgeSDK()

    fun reportErrorInfo(tag: String, msg: String)
}
