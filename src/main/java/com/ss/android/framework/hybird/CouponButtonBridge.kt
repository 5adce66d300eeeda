/*
 * Handles the couponbtnclk page call by reading its data and callback query parameters and passing
 * them, with the WebView, to JsCallbackDispatcher.
 */
package com.ss.android.framework.hybird

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.ss.android.framework.hybird.js.JsCallbackDispatcher
import com.ss.android.framework.statistic.ExceptionReporter

class CouponButtonBridge(context: Context) : WhitelistHybridHandler(context) {

    companion object {
    }


    init {
        // Marks couponbtnclk as an allowed host in the inherited whitelistHosts map.
        whitelistHosts["couponbtnclk"] = true
    }

    override fun handleUri(webView: WebView?, uri: Uri?): Boolean {
        if (uri == null) return false
        try {
            val host = uri.host
            when (host) {
                "couponbtnclk" -> {
                    val data = WebViewBridgeHandler.getQueryParam(uri, "data")
                    val callback = WebViewBridgeHandler.getQueryParam(uri, "callback")
                    JsCallbackDispatcher.dispatch(webView, callback, data)
                    return true
                }
            }
        } catch (e: Exception) {
            ExceptionReporter.reportException(e)
            return true
        }
        // Any non-null URI counts as handled, including unknown hosts and calls that threw, so
        // only a null URI returns false.
        return true
    }
}
