package com.bytedance.sdk.bridge.js.spec

/** The bridge's page-side specification that an app may set on [com.bytedance.sdk.bridge.js.JsBridgeRegistrar]. */
interface JsBridgeSpec
