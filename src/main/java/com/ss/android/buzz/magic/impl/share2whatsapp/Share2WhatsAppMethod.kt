/*
 * Handles the "share2Whatsapp" bridge call, which is routed here only when params carry a "type"
 * key. The in-app entry does nothing beyond the interface default. In a WebView it first checks
 * that WhatsApp is installed, and if not it shows a toast and returns without calling the
 * callback. Otherwise it parses the params into ShareJsParams, builds a WhatsAppShareTask from
 * them with the WebView's context, event params and bridge, and starts the share in a coroutine.
 */
package com.ss.android.buzz.magic.impl.share2whatsapp

import android.content.Context
import android.webkit.WebView
import android.widget.Toast
import app.buzz.share.lite.R
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.application.article.share.core.ShareIntents
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@JsMethod(name = "share2Whatsapp")
internal class Share2WhatsAppMethod : JsMethodHandler {
    override fun shouldHandle(params: JSONObject?): Boolean {
        // Null params, or params without "type", leave the call to other handlers.
        return params != null && params.has("type")
    }

    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        // Defers to the JsMethodHandler default behaviour.
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(
        webView: WebView,
        params: JSONObject?,
        eventParamHelper: EventParams,
        jsBridge: SchemaBridgeHandler,
        callback: JsCallback
    ) {
        val isInstalled = ShareIntents.isWhatsAppInstalled(webView.context)
        if (!isInstalled) {
            ToastUtils.showText(FrameworkGlobals.application?.getString(R.string.o7), Toast.LENGTH_SHORT)
            // This path reports nothing to the page, and the user sees only the toast.
            return
        }
        val str = params?.toString()
        // A null or empty string, or a Gson failure, gives null.
        val jsParams = if (!str.isNullOrEmpty())
            try {
                GsonProvider.getGson().fromJson<ShareJsParams>(str, ShareJsParams::class.java)
            } catch (e: Exception) {
                null
            }
        else null

        // Requires successfully parsed params, because the !! throws a NullPointerException when
        // jsParams is null.
        val shareContext = WhatsAppShareTask(
            jsParams!!,
            webView.context,
            eventParamHelper,
            jsBridge
        )
        // The share runs on the fast main dispatcher under the WebView context's coroutine
        // context, and this method returns before it completes.
        CoroutineScope(webView.context.coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
            shareContext.share()
        }
    }

}
