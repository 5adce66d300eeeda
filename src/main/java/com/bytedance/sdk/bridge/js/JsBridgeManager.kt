package com.bytedance.sdk.bridge.js

import android.webkit.WebView
import com.bytedance.sdk.bridge.BridgeLogger
import com.bytedance.sdk.bridge.js.webview.WebViewWrapper

/** The JS bridge's entry: wraps a page's web view for the bridge and logs bridge errors. */
object JsBridgeManager {
    const val TAG = "JsBridgeManager"
    /** The name the bridge object has on the page (window.JsBridge). */
    const val JS_INTERFACE_NAME = "JsBridge"
    /** True until the first page sets up the bridge and has the app register its modules. */
    @JvmField
    var needInitBridgeSDK = true

    fun delegateWebView(webView: WebView): WebViewWrapper = WebViewWrapper(webView)

    fun reportErrorInfo(tag: String, message: String) {
        BridgeLogger.bridgeError(tag, message)
    }
}
