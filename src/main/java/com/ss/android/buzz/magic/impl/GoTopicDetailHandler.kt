/*
 * Opens the native topic detail screen when the page calls goTopicDetail. The id arrives as a
 * string, is parsed to a Long and passed as the topic_id route parameter; ids that cannot be
 * parsed are logged and dropped without navigating.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject

@JsMethod(name = "goTopicDetail")
class GoTopicDetailHandler : JsMethodHandler {
    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        if (params != null) {
            try {
                // A missing topic_id falls back to "0", which parses and opens the route with id
                // 0; an empty string or "12a" throws NumberFormatException and lands in the catch
                // below.
                val topicId = params.optString("topic_id", "0")
                if (topicId != null) {
                    val parsedTopicId = topicId.toLong()
                    // The route is built from the web view's own context.
                    SmartRouter.buildRoute(webView.context, "//buzz/topic_detail_v2").withParam("topic_id", parsedTopicId).open()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }
}
