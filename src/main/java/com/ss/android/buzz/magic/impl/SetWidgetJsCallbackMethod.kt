/*
 * Handles the "setWidgetJsCallback" bridge call from native screens. A non-empty "nPlanJsCallback"
 * name is broadcast on the default EventBus as a CallbackName and echoed back in a success result.
 * An empty one yields a PARAM_NOT_VALID error instead. The WebView entry point only defers to the
 * interface.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.magic.JSError
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.JsResult
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.buzz.ug.callback.CallbackName
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@JsMethod(name = "setWidgetJsCallback")
class SetWidgetJsCallbackMethod : JsMethodHandler {
    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
        // A missing key gives "", which the empty check below treats as invalid.
        val getNPlanJsCallback = params.optString("nPlanJsCallback", "")
        if (!TextUtils.isEmpty(getNPlanJsCallback)) {
            val bus = EventBus.getDefault()
            // Subscribers receive the name only through this EventBus post; this class keeps no
            // copy of it.
            bus.post(CallbackName(getNPlanJsCallback))
            val jsonObject = JSONObject()
            // The echoed field is named "getNPlanJsCallback", not the request key, so the page
            // must read it under that name.
            jsonObject.put("getNPlanJsCallback", getNPlanJsCallback)
            callback.onResult(JsResult.success(jsonObject))
        } else {
            callback.onResult(JsResult.error(JSError.PARAM_NOT_VALID))
        }
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        super.handleInWebView(webView, params, eventParamHelper, jsBridge, callback)
    }

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }
}
