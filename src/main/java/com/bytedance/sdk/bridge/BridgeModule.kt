package com.bytedance.sdk.bridge

/** A type a bridge module may implement; modules are found by their [com.bytedance.sdk.bridge.annotation.BridgeMethod]s. */
interface BridgeModule
