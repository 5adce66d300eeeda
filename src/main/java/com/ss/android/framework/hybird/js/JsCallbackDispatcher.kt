package com.ss.android.framework.hybird.js

import android.webkit.WebView
import com.ss.android.utils.compat.WebViewUrlCompat
import org.json.JSONObject

/**
 * Hands scripts to a page's bridge (window.ToutiaoJSBridge), which takes its messages through
 * _handleMessageFromToutiao: answers to calls ("callback") and events the app sends ("event").
 */
object JsCallbackDispatcher {
    /** The script that sends event [name] with its JSON object [data] to the page. */
    @JvmStatic
    fun buildEventScript(name: String, data: String): String =
        "javascript:window.ToutiaoJSBridge._handleMessageFromToutiao({\"__msg_type\":\"event\",\"__event_id\":${JSONObject.quote(name)},\"__params\":$data})"

    /** Answers the page's call [callbackId] with [data] (a JSON text). */
    @JvmStatic
    fun dispatch(webView: WebView?, callbackId: String?, data: String?) {
        if (webView == null || callbackId.isNullOrEmpty()) return
        val message = JSONObject().put("__msg_type", "callback").put("__callback_id", callbackId)
            .put("__params", if (data.isNullOrEmpty()) JSONObject() else JSONObject(data))
        loadJavascript(webView, "javascript:window.ToutiaoJSBridge._handleMessageFromToutiao($message)")
    }

    @JvmStatic
    fun loadJavascript(webView: WebView, script: String) {
        WebViewUrlCompat.loadUrl(webView, script)
    }
}
