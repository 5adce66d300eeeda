/*
 * Handles the "toast" web bridge call by showing the page's "text" as a short toast; no result
 * goes back through the callback or the bridge.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import android.widget.Toast
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.toast.ToastUtils
import org.json.JSONObject

@JsMethod(name = "toast")
class ToastMethod : JsMethodHandler {

    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        // optString returns "" for a missing key, so only null params skip the call; a missing
        // "text" still reaches ToastUtils as an empty string.
        val msg = params?.optString("text")
        if (msg != null) {
            ToastUtils.showText(msg, Toast.LENGTH_SHORT)
        }
    }

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }
}
