package com.ss.android.buzz.magic.bridge

import android.content.Context
import android.webkit.WebView
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject

/**
 * Handle a JS Method
 */
interface JsMethodHandler {
    /**
     * Whether this handler should handle the JS method
     */
    fun shouldHandle(params: JSONObject?):Boolean
    /**
     * Handle the method when the method is called on WebView
     */
    fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        webView.context?.apply {
            if(params!=null) {
                handleInApp(this, params, eventParamHelper, callback)
            }
        }
    }

    /**
     * Handle the method when the method is called in the App
     */
    fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {}
}
