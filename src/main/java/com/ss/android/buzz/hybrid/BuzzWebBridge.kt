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
 * Every override but handleUrl does nothing or returns a neutral value, so no bridge is created
 * here; handleUrl hands a page's bridge calls to the page's own handlers.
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

    /** A page's bridge call goes to the first of the page's handlers that takes it. */
    override fun handleUrl(view: WebView, url: String?, activity: Activity?, uriHandlers: List<BaseHybridHandler>?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        return uriHandlers?.any { it.handleUri(uri) } ?: false
    }
}
