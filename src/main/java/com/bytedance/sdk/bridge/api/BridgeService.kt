package com.bytedance.sdk.bridge.api

/**
 * The app's side of the JS bridge: registers its bridge modules once, when the first page needs
 * the bridge.
 */
interface BridgeService {
    fun initBridgeSDK()
}
