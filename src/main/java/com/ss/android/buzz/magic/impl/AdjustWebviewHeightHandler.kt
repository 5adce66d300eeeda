/*
 * Answers the "adjustWebviewHeight" bridge call by sending the screen height, converted to
 * density-independent units, back to the page. The JavaScript side gets it as a "getContentHeight"
 * event through the bridge, not through the callback.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils
import org.json.JSONObject

@JsMethod(name = "adjustWebviewHeight")
class AdjustWebviewHeightHandler : JsMethodHandler {
    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        // Pixel height divided by the display density gives the height in dp. For example, 2400 px
        // at density 3.0 gives 800.0. It is the whole screen height, not the page content height.
        val barH = ScreenUtils.getScreenHeight(webView.context) / webView.context.resources.displayMetrics.density
        val data = JSONObject()
        data.put("height", barH)
        // The callback is never invoked, so the page must listen for this event.
        jsBridge.sendEvent("getContentHeight", data)
    }

    /**
     * Only runs the interface default, whose body is empty, so an in-app call does nothing.
     */
    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

}
