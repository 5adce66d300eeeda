package com.bytedance.sdk.bridge.js

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.bridge.js.webview.WebViewWrapper

/**
 * The object the bridge adds to a page (as [JsBridgeManager.JS_INTERFACE_NAME]) for its web view:
 * the page's `call(message)` runs on the main thread.
 */
class JsBridgeInterface(val webViewWrapper: WebViewWrapper, val lifecycle: Lifecycle) {
    /** [message]: {"func": name, "params": {...}, "__callback_id": id}. */
    @JavascriptInterface
    fun call(message: String) {
        Handler(Looper.getMainLooper()).post { JsBridgeManager.call(webViewWrapper, message, lifecycle) }
    }
}
