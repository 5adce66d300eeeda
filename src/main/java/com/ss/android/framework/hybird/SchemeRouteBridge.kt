/*
 * Routes URIs by path: nearby and local both open the //buzz/nearby route through SmartRouter and
 * differ only in the target parameter. Routing happens inside shouldHandleUri, which returns true
 * only when a route was opened; handleUri always returns false.
 */
package com.ss.android.framework.hybird

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.bytedance.router.SmartRouter
import com.ss.android.framework.statistic.ExceptionReporter

class SchemeRouteBridge(context: Context) : UriHandler {
    companion object {
    }

    @JvmField
    var context = context

    override fun shouldHandleUri(uri: Uri?): Boolean {
        try {
            // Every slash is removed from the path, so /nearby and /nearby/ both match nearby; a
            // null URI or path matches nothing.
            when (uri?.path?.replace("/", "")) {
                "nearby" -> {
                    SmartRouter.buildRoute(context, "//buzz/nearby").withParam("target", "nearby").open()
                    return true
                }
                "local" -> {
                    SmartRouter.buildRoute(context, "//buzz/nearby").withParam("target", "local").open()
                    return true
                }
            }
        } catch (e: Exception) {
            ExceptionReporter.reportException(e)
            return false
        }
        return false
    }

    override fun handleUri(webview: WebView?, uri: Uri?): Boolean {
        return false
    }

}
