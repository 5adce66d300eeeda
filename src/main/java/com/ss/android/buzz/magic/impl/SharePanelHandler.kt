/*
 * Handles the sharePanel bridge call by showing the app's share dialog over the hosting activity.
 * A SharePanelItemListener attached to the dialog performs the share for whichever item is picked.
 * The JSON params are round-tripped through Gson into LinkShareParams. A parse error is swallowed
 * and leaves them null, and the listener then only dismisses the dialog.
 */
package com.ss.android.buzz.magic.impl

import android.app.Activity
import android.webkit.WebView
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.application.share.service.ShareDialogProvider
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.buzz.magic.impl.share2whatsapp.WhatsAppShareParams as LinkShareParams
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.GsonProvider
import org.json.JSONObject
import android.content.Context

@JsMethod(name = "sharePanel")
class SharePanelHandler : JsMethodHandler {

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        var paramsStr = params?.toString()
        var linkShareParams: LinkShareParams? = null
        if (!paramsStr.isNullOrEmpty()) {
            try {
                linkShareParams = GsonProvider.getGson().fromJson(paramsStr, LinkShareParams::class.java)
            } catch (ignore: Exception) {
            }
        }
        if (linkShareParams != null) {
            val link = linkShareParams.link
            if (link != null && !link.startsWith("http")) {
                linkShareParams.link = "http://" + link
            }
        }
        (webView.context as? Activity)?.let {
            val shareListener = SharePanelItemListener(it, linkShareParams, eventParamHelper)
            ServiceRegistry.getFirst(ShareDialogProvider::class.java).showShareDialog(it, shareListener, eventParamHelper)
        }
    }
}
