/*
 * Handles the "clear_xtttoken" bridge call by asking the first registered HeaderProvider to
 * refresh. Params are ignored and the callback is never called, so the page gets no confirmation
 * that the refresh happened.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.network.HeaderProvider
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject

@JsMethod(name = "clear_xtttoken")
class ClearXtttokenHandler : JsMethodHandler {
    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        // getFirst looks up the HeaderProvider registered with ServiceRegistry. What refresh
        // changes depends on that provider.
        ServiceRegistry.getFirst(HeaderProvider::class.java).refresh()
    }

    /**
     * Falls through to the empty interface default.
     */
    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

}
