/*
 * Handles the "track_event" web bridge call by forwarding the page's event name, properties string
 * and version to the bridge's reportEvent, but only when both the WebView context and params are
 * non-null.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject

@JsMethod(name = "track_event")
class TrackEventMethod : JsMethodHandler {
    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        val webContext = webView.context
        if (webContext != null) {
            params?.let { params ->
                val eventName = params.optString("event_name")
                // Properties are passed on as a raw string, not parsed here.
                val properties = params.optString("properties")
                // A missing "version" defaults to 3, as does one that cannot be read as an int.
                val version = params.optInt("version", 3)
                jsBridge.reportEvent(webContext, eventName, properties, version)
            }
        }
    }

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }
}
