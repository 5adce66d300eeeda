/*
 * Answers one page call and finds the page's activity through the web view's context.
 */
package com.bytedance.sdk.bridge.js.spec

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.framework.hybird.js.JsCallbackDispatcher

/** A call from a page's web view: its answer goes back to the page under the call's [callbackId]. */
class JsBridgeContext(private val webView: WebView, val callbackId: String?) : BridgeContext {
    fun getWebView(): WebView = webView

    override fun callback(result: BridgeResult) {
        // The web view is used on the main thread, so the answer runs at once when already there
        // and is otherwise posted to the main looper.
        val answer = Runnable { JsCallbackDispatcher.dispatch(webView, callbackId, result.toJSON().toString()) }
        if (Looper.myLooper() == Looper.getMainLooper()) answer.run() else Handler(Looper.getMainLooper()).post(answer)
    }

    override fun getActivity(): Activity? {
        var context: Context? = webView.context
        // Unwraps context wrappers until it reaches an Activity; a chain ending in a non-wrapper,
        // such as the application context, yields null.
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
