package com.ss.android.buzz.hybrid

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.google.gson.JsonArray
import com.ss.android.buzz.BrowserFragment
import com.ss.android.framework.hybird.BaseHybridHandler
import com.ss.android.framework.statistic.event.BaseEvent2

/**
 * Every override does nothing or returns a neutral value, so no bridge is created and no URI or
 * navigation is intercepted.
 */
class BuzzWebBridge : BrowserFragment {
    override fun createHybridHandler(context: Context, webView: WebView, event: BaseEvent2?, from: Int): BaseHybridHandler? {
        return null
    }

    override fun setupWebView(context: Context?, show_ad_bar: Boolean, webView: WebView) {
    }

    override fun isSupported(uri: Uri): Boolean {
        return false
    }

    override fun createFragment(bundle: Bundle?, from: Int): Fragment {
        // A fresh empty Fragment on each call, never null.
        return Fragment()
    }

    override fun sendJsEvent(view: WebView, url: String, array: JsonArray) {
    }

    override fun evaluate(webview: WebView, tag: String, mark: String) {
    }

    override fun handleUrl(view: WebView, url: String?, activity: Activity?, uriHandlers: List<BaseHybridHandler>?): Boolean {
        return false
    }
}
