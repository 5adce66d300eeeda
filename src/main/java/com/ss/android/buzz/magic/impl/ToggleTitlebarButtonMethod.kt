/*
 * Handles the "toggle_titlebar_button" web bridge call by restyling the browser activity's done
 * button from page params. The params set its visibility, label, background, white text, enabled
 * state and click listener. It acts only when the WebView's context is a BuzzBrowserActivity that
 * exposes a done button, and otherwise does nothing.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import app.buzz.share.lite.R
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.browser.BuzzBrowserActivity
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject

@JsMethod(name = "toggle_titlebar_button")
class ToggleTitlebarButtonMethod : JsMethodHandler {
    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        val webContext = webView.context
        // The context itself is checked, not an unwrapped activity, so a wrapped context skips the
        // update.
        if (webContext is BuzzBrowserActivity) {
            val text = params?.optString("text")
            val key = params?.optString("key") ?: ""
            val show = params?.optInt("show") == 1
            // enable is true when "enable" is 0 or absent, which disables the button below; any
            // other value leaves it enabled.
            val enable = params?.optInt("enable") == 0
            val titleBtn = webContext.doneButton
            titleBtn?.let {btn->
                btn.visibility = if (show) View.VISIBLE else View.INVISIBLE
                btn.text = text
                btn.setBackgroundResource(R.drawable.gp)
                btn.setTextColor(Color.WHITE)
                btn.isEnabled = !enable
                // Hidden buttons lose their listener, while shown ones get a TitlebarClickListener
                // carrying the page's key.
                if (show) {
                    btn.setOnClickListener(BuzzBrowserActivity.TitlebarClickListener(webContext, show, key))
                } else {
                    btn.setOnClickListener(null)
                }
            }
        }
    }

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }
}
