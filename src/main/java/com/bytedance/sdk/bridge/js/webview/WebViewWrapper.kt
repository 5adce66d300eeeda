package com.bytedance.sdk.bridge.js.webview

import android.webkit.WebView

/** The web view a page's bridge calls come from and its answers go to. */
class WebViewWrapper(val webView: WebView)
