/*
 * HeaderProvider that forwards to TokenSdkManager: initialize sets up the token sdk, getHeaders
 * asks it for per-url headers, and refresh marks it ready.
 */
package com.ss.android.application.app.network

import android.content.Context

class TokenSdkAdapter: HeaderProvider{
    override fun initialize(ctx: Context){
        TokenSdkManager.initTokenSdk(ctx)
    }

    override fun getHeaders(url: String): Map<String, String>? {
        return TokenSdkManager.getTokenHeaders(url)
    }

    override fun refresh() {
        TokenSdkManager.markTokenSdkReady()
    }
}
