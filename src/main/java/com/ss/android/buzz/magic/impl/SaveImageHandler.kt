/*
 * Handles the page's saveImage call by downloading the given url to the default directory and
 * letting SaveImageCallback report back. The handler also owns sendSaveResult, which the callback
 * calls once the download succeeds or fails. The page therefore learns the outcome only through a
 * later SaveResult event, never from the call itself.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.image.manager.ImageDownloadHelper
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject
import java.util.LinkedHashMap

@JsMethod(name = "saveImage")
class SaveImageHandler : JsMethodHandler {
    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    /**
     * Builds the SaveResult payload: result is 1 on success and 0 on failure, sent with the key
     * the page passed in.
     */
    fun sendSaveResult(success: Boolean, key: String, jsBridge: SchemaBridgeHandler) {
        val map = LinkedHashMap<String, Any>()
        map["result"] = if (success) 1 else 0
        map["key"] = key
        jsBridge.sendEventMap("SaveResult", map)
    }

    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        val url = params?.optString("url")
        val successText = params?.optString("success_text")
        val failText = params?.optString("fail_text")
        // With null params or no key the key is an empty string; url and both texts stay null with
        // null params, and the callback then falls back to its resource messages.
        val key = params?.optString("key") ?: ""
        val activity = webView.context.getActivity()
        // Without an activity no download starts and no SaveResult is ever sent.
        if (activity != null) {
            ImageDownloadHelper.getInstance(webView.context).downloadToDefaultDir(activity, url, SaveImageCallback(activity, this, webView, url, successText, key, jsBridge, failText), true)
        }
    }
}
