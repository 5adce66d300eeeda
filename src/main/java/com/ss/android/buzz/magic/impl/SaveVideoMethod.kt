/*
 * Handles the "saveVideo" web bridge call by turning the page's "video_id" into a saved video and
 * reporting the outcome back to the page. The id is first resolved and offered to the registered
 * LinkHandler. If the handler accepts it, the success toast shows and nothing else happens.
 * Otherwise a VideoShareInfo is built, and a coroutine on the API dispatcher asks ShareUriProvider
 * for a share Uri. The outcome is both toasted and sent to the page as a "SaveResult" event
 * carrying the page's key.
 */
package com.ss.android.buzz.magic.impl

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.application.article.share.base.ShareSettings
import com.ss.android.application.article.share.core.VideoShareInfo
import com.ss.android.application.share.service.ShareUriProvider
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.retrofit.links.LinkHandler
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.json.JSONObject

@JsMethod(name = "saveVideo")
class SaveVideoMethod : JsMethodHandler {

    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        val context = webView.context
        val activity = context.getActivity()
        // With null params the whole body is skipped, so the page receives neither a toast nor a
        // SaveResult event.
        params?.apply {
            val playUrl = optString("video_id")
            val successText: CharSequence = optString("success_text")
            val failText = optString("fail_text")
            // The key is echoed back in both SaveResult events below, which lets the page match a
            // result to its request.
            val key = optString("key") ?: ""
            val guide = ShareSettings.getInstance().shareDirectGuide.value
            val linkHandler = ServiceRegistry.getFirst(LinkHandler::class.java)
            val resolve = linkHandler.resolveUrl(playUrl)
            // A blank "success_text" falls back to the app's string resource, and the same tip
            // text is used on both success paths below.
            val tipText = if (TextUtils.isEmpty(successText)) {
                webView.context.getText(R.string.axq)
            } else {
                successText
            }
            // If the link handler accepts the resolved URL, the method stops here after the toast:
            // no share info is built and no SaveResult event is sent.
            if (ServiceRegistry.getFirst(LinkHandler::class.java).handleUrl(resolve, activity)) {
                ToastUtils.showText(tipText.toString(), Toast.LENGTH_SHORT)
                return
            }
            val shareInfo = VideoShareInfo(
                playUrl,
                guide?.share_video_direct_logo_name,
                webView.context.getString(R.string.atl),
                3,
                false)

            // The fetch runs on the API dispatcher in a scope created for this call alone, not one
            // bound to the WebView.
            CoroutineScope(ThreadPools.apiDispatcher).launch {
                try {
                    // The provider is handed the raw continuation; its return value becomes
                    // shareUri unless it suspends, in which case the value it later resumes with
                    // does.
                    val shareUri = suspendCoroutineUninterceptedOrReturn<android.net.Uri?> { continuation ->
                        ServiceRegistry.getFirst(ShareUriProvider::class.java)
                            .fetchShareUri(webView.context.getActivity() as Activity, shareInfo, eventParamHelper, continuation)
                    }
                    // A null Uri ends silently, with no toast and no SaveResult event.
                    shareUri?.let {
                        ToastUtils.showText(tipText.toString(), Toast.LENGTH_SHORT)
                        sendSaveResult(true, key, jsBridge)
                    }
                } catch (e: Exception) {
                    // Any exception inside the try, including a failed Activity cast or a provider
                    // error, shows the fail text and reports result 0.
                    ToastUtils.showText(failText.toString(), Toast.LENGTH_SHORT)
                    sendSaveResult(false, key, jsBridge)
                }
            }

        }

    }

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    /**
     * Sends a "SaveResult" bridge event with result 1 for success or 0 for failure, plus the
     * page-supplied key.
     */
    fun sendSaveResult(
        result: Boolean,
        key: String,
        jsBridge: SchemaBridgeHandler
    ){
        jsBridge.sendEventMap("SaveResult", mapOf(
            "result" to if(result) 1 else 0,
            "key" to key
        ))
    }
}
