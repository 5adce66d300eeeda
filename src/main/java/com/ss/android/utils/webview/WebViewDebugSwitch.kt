package com.ss.android.utils.webview

import android.webkit.WebView

/** Turns on remote debugging of the app's web views. */
object WebViewDebugSwitch {
    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        WebView.setWebContentsDebuggingEnabled(enabled)
    }
}
