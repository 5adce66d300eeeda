package com.bytedance.sdk.bridge.js

import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.bridge.js.webview.WebViewWrapper

/** The object the bridge adds to a page (as [JsBridgeManager.JS_INTERFACE_NAME]) for its web view. */
class JsBridgeInterface(val webViewWrapper: WebViewWrapper, val lifecycle: Lifecycle)
