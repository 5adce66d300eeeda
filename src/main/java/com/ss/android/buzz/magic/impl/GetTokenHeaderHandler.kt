/*
 * Handles the "get_token_header" bridge call by returning the headers that the first registered
 * HeaderProvider gives for a URL. The result always goes back through the callback as a success.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.network.HeaderProvider
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.JsResult
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.json.putAll
import org.json.JSONObject

@JsMethod(name = "get_token_header")
class GetTokenHeaderHandler : JsMethodHandler {
    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        // optString gives "" for a missing key. So url is null only when params is null, and {}
        // still requests headers for "".
        val url = params?.optString("url")
        val json = JSONObject()
        if (url != null) {
            // putAll copies the provider's headers into the result object.
            json.putAll(ServiceRegistry.getFirst(HeaderProvider::class.java).getHeaders(url))
        }

        // Reports success even with an empty object, for example when params is null.
        callback.onResult(
            JsResult.success(
                json
            )
        )
    }

    /**
     * Falls through to the empty interface default.
     */
    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

}
