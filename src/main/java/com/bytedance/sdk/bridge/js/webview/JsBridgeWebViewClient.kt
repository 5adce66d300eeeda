/*
 * Sits in the web view's client slot while handing the events listed below to the page's own
 * WebViewClient. Each override returns the delegate's answer unchanged. Any WebViewClient callback
 * not overridden here gets the base class behaviour, not the delegate's.
 */
package com.bytedance.sdk.bridge.js.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Puts the bridge in front of the page's own client: every callback is handed on to [delegate].
 */
class JsBridgeWebViewClient(val delegate: WebViewClient) : WebViewClient() {
    /**
     * Only the url overload is forwarded. True from the delegate keeps the web view from loading
     * the url.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean =
        delegate.shouldOverrideUrlLoading(view, url)

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) =
        delegate.onPageStarted(view, url, favicon)

    override fun onPageFinished(view: WebView, url: String?) = delegate.onPageFinished(view, url)

    override fun onLoadResource(view: WebView, url: String?) = delegate.onLoadResource(view, url)

    /**
     * A null response from the delegate lets the web view load the resource itself.
     */
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? =
        delegate.shouldInterceptRequest(view, url)

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        delegate.shouldInterceptRequest(view, request)

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) =
        delegate.onReceivedError(view, errorCode, description, failingUrl)

    /**
     * The delegate receives the handler and so decides whether the load proceeds or is cancelled.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) =
        delegate.onReceivedSslError(view, handler, error)

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) =
        delegate.onReceivedHttpError(view, request, errorResponse)

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) =
        delegate.doUpdateVisitedHistory(view, url, isReload)
}
