/*
 * Handles the "toggle_titlebar_icon" web bridge call by passing the page's show flag, icon source
 * and key to the browser activity's right-button setup, under the fixed event name
 * "TittlebarIconClick". It does nothing unless the WebView's context resolves to a
 * BuzzBrowserActivity.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.browser.BuzzBrowserActivity
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject

@JsMethod(name = "toggle_titlebar_icon")
class ToggleTitlebarIconMethod : JsMethodHandler {
    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        val key = params?.optString("key")
        // Only a "show" value of exactly 1 shows the button; 0, any other number, a missing key or
        // null params all pass false.
        val isShow = params?.optInt("show")
        val src = params?.optString("src")
        val webContext = webView.context
        if(webContext != null && webContext.getActivity() is BuzzBrowserActivity){
            (webContext.getActivity() as BuzzBrowserActivity).setupRightBtn(isShow == 1, src, "TittlebarIconClick", key)
        }
    }

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }
}
