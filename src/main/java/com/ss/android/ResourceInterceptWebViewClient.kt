/*
 * Lets the first registered OfflineResourceManager answer each request that arrives through the
 * String-url callback, and falls back to WebViewClient's default when it returns null.
 */
package com.ss.android

import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.OfflineResourceManager

/**
 * 支持相关资源拦截功能的WebViewClient
 */
open class ResourceInterceptWebViewClient : WebViewClient() {

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        val response = ServiceRegistry.getFirst(OfflineResourceManager::class.java).shouldInterceptRequest(url)

        return response
            ?: super.shouldInterceptRequest(view, url)
    }
}
