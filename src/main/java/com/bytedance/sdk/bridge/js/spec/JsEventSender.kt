package com.bytedance.sdk.bridge.js.spec

import android.webkit.WebView
import com.ss.android.framework.hybird.js.JsCallbackDispatcher
import org.json.JSONObject

/** Sends an app event to the page's bridge; null params go as an empty object. */
object JsEventSender {
    @JvmStatic
    fun sendEvent(event: String, params: JSONObject?, webView: WebView?) {
        if (webView == null) return
        JsCallbackDispatcher.loadJavascript(webView,
            JsCallbackDispatcher.buildEventScript(event, (params ?: JSONObject()).toString()))
    }
}
