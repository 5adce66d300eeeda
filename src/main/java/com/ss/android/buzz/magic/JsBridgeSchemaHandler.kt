/*
 * Turns bridge-scheme URIs that the page navigates to into native method calls. A dispatch_message
 * URI makes the handler run _fetchQueue in the page. The page answers with a setresult URI whose
 * payload is a Base64 JSON array of messages, and each valid message is parsed into a JsMessage
 * and passed to JsDispatcher with its own BaseJsCallback for the reply. The init block registers
 * the handler classes with the shared JsDispatcher.INSTANCE, and does so again on every
 * construction. Host webview URIs are opened through SchemaManager, and every other URI is passed
 * on to SchemaBridgeHandler.
 */
package com.ss.android.buzz.magic

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.webkit.WebView
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.application.app.schema.SchemaManager
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.buzz.magic.runtime.JsDispatcher
import com.ss.android.buzz.magic.impl.AdjustWebviewHeightHandler
import com.ss.android.buzz.magic.impl.CanSlideHandler
import com.ss.android.buzz.magic.impl.CloseActivityHandler
import com.ss.android.buzz.magic.impl.ClearXtttokenHandler
import com.ss.android.buzz.magic.impl.DomReadyHandler
import com.ss.android.buzz.magic.impl.DoLoginHandler
import com.ss.android.buzz.magic.impl.GetTokenHeaderHandler
import com.ss.android.buzz.magic.impl.HideLoadingHandler
import com.ss.android.buzz.magic.impl.PostUgcHandler
import com.ss.android.buzz.magic.impl.SharePanelHandler
import com.ss.android.buzz.magic.impl.GoTopicDetailHandler
import com.ss.android.buzz.magic.impl.GetUserInfoHandler
import com.ss.android.buzz.magic.impl.PreventBackHandler
import com.ss.android.buzz.magic.impl.ReportResultHandler
import com.ss.android.buzz.magic.impl.RequestHandler
import com.ss.android.buzz.magic.impl.ToastMethod
import com.ss.android.buzz.magic.impl.ToggleTitlebarButtonMethod
import com.ss.android.buzz.magic.impl.ToggleTitlebarIconMethod
import com.ss.android.buzz.magic.impl.TrackEventMethod
import com.ss.android.buzz.magic.impl.SaveImageHandler
import com.ss.android.buzz.magic.impl.SaveVideoMethod
import com.ss.android.buzz.magic.impl.SearchContactMethod
import com.ss.android.buzz.magic.impl.SetWidgetJsCallbackMethod
import com.ss.android.buzz.magic.impl.share2whatsapp.Share2WhatsAppMethod
import com.ss.android.buzz.magic.impl.jsgetlocation.GetLocationMethod
import com.ss.android.buzz.magic.impl.profile.ProfileEditHandler
import com.ss.android.buzz.magic.impl.profile.AvatarPendantHandler
import com.ss.android.buzz.magic.impl.search.OpenSearchHandler
import com.ss.android.framework.hybird.js.JsCallbackDispatcher
import com.ss.android.framework.statistic.event.BaseEvent2
import com.ss.android.utils.kit.LogConfig
import com.ss.android.utils.kit.string.StringUtils
import org.json.JSONArray

class JsBridgeSchemaHandler(context: Context, webview: WebView, event: BaseEvent2?) :
    SchemaBridgeHandler(context, webview, event) {

    companion object {

    }

    init {
        // The array is typed Class<*>, so the loop below casts each entry. Because of generic
        // erasure that cast is unchecked, so it relies on every listed class implementing
        // JsMethodHandler.
        val handlers: Array<Class<*>> = arrayOf(
            CloseActivityHandler::class.java,
            DomReadyHandler::class.java,
            DoLoginHandler::class.java,
            PostUgcHandler::class.java,
            SharePanelHandler::class.java,
            GoTopicDetailHandler::class.java,
            PreventBackHandler::class.java,
            ReportResultHandler::class.java,
            RequestHandler::class.java,
            ToastMethod::class.java,
            ToggleTitlebarButtonMethod::class.java,
            ToggleTitlebarIconMethod::class.java,
            TrackEventMethod::class.java,
            Share2WhatsAppMethod::class.java,
            CanSlideHandler::class.java,
            HideLoadingHandler::class.java,
            AdjustWebviewHeightHandler::class.java,
            GetTokenHeaderHandler::class.java,
            ClearXtttokenHandler::class.java,
            SaveImageHandler::class.java,
            SaveVideoMethod::class.java,
            SearchContactMethod::class.java,
            OpenSearchHandler::class.java,
            ProfileEditHandler::class.java,
            AvatarPendantHandler::class.java,
            SetWidgetJsCallbackMethod::class.java,
            GetLocationMethod::class.java,
            GetUserInfoHandler::class.java,
        )
        for (clazz in handlers) {
            @Suppress("UNCHECKED_CAST")
            JsDispatcher.INSTANCE.register(clazz as Class<out JsMethodHandler>)
        }
    }

    /**
     * Strong reference used for dispatch and for each BaseJsCallback; the fetch-queue call goes
     * through the inherited webViewRef instead.
     */
    private val hostWebView = webview
    /**
     * Copied into any message params whose activityName is missing or blank.
     */
    var activityName = ""
    private val maxQueueSize = 500

    override fun dispatchUri(uri: Uri): Boolean {
        // Consumed here and reported as handled, so the parent never sees webview-host URIs.
        if ("webview" == uri.host) {
            SchemaManager.getInstance().openSchema(context, uri.toString(), null)
            return true
        }
        return super.dispatchUri(uri)
    }

    override fun handleUri(uri: Uri?): Boolean {
        // A null uri becomes the string "null", which fails the prefix test and goes straight to
        // the parent.
        val uriString = uri.toString()
        if (uriString.startsWith("bytedance://")) {
            try {
                when {
                    // Exact match, trailing slash included; the page then returns its queue
                    // through the setresult URI handled below.
                    uriString == "bytedance://dispatch_message/" -> {
                        webViewRef.get()?.let {
                            JsCallbackDispatcher.loadJavascript(it, "javascript:ToutiaoJSBridge._fetchQueue()")
                        }
                    }

                    uriString.startsWith("bytedance://private/setresult/") -> {
                        // Index 30 is just past the setresult prefix, which is 30 characters long,
                        // and the rest has the form TYPE&ARGS. Example: the prefix followed by
                        // SCENE_FETCHQUEUE&abc gives type SCENE_FETCHQUEUE and args abc. With no
                        // '&', indexOf returns -1 and the URI is ignored.
                        val securityIndex = uriString.indexOf('&', 30)
                        if (securityIndex > 0) {
                            val type = uriString.substring(30, securityIndex)
                            val args = uriString.substring(securityIndex + 1)
                            // Other result types and an empty payload are ignored.
                            if (type == "SCENE_FETCHQUEUE" && args.isNotEmpty()) { // 消息队列为 Base64 编码的 JSON 数组
                                try {
                                    // Invalid Base64, or a payload that is not a JSON array,
                                    // throws and is caught below, which drops the whole batch.
                                    // String() decodes the bytes with the platform default
                                    // charset, which is UTF-8 on Android.
                                    var base64decode = Base64.decode(args, Base64.NO_WRAP)
                                    val originalJsonString = String(base64decode)
                                    if (LogConfig.isLoggable()) {
                                    }
                                    val messageArray = JSONArray(originalJsonString)
                                    val count = messageArray.length()
                                    for (i in 0 until count) {
                                        // Per-message guard: an entry that is not an object or
                                        // lacks __msg_type is logged and skipped, and the rest of
                                        // the batch is still dispatched.
                                        try {
                                        val jsonObject = messageArray.getJSONObject(i)
                                        val jsMessage = JsMessage().apply {
                                            this.type = jsonObject.getString("__msg_type")
                                            callbackId =
                                                jsonObject.optString("__callback_id", null)
                                            func = jsonObject.optString("func")
                                            params = jsonObject.optJSONObject("params")
                                            // A missing JSSDK key gives version 0.
                                            version = jsonObject.optInt("JSSDK")
                                        }
                                        // Entries with an empty type or func are skipped; the
                                        // value of type itself is not checked.
                                        if (!StringUtils.isEmpty(jsMessage.type) && !StringUtils.isEmpty(
                                                jsMessage.func
                                            )
                                        ) {
                                            val funcName = jsMessage.func!!
                                            val params = jsMessage.params
                                            // Each message gets its own callback bound to its
                                            // callback id, so replies to different messages share
                                            // no state.
                                            val callback = BaseJsCallback(hostWebView, jsMessage.callbackId)

                                            // A message without a params object is dispatched with
                                            // null params and gets no activityName.
                                            val oldActivityName = params?.optString("activityName")
                                            if (oldActivityName.isNullOrBlank() && params != null) {
                                                params.put("activityName", activityName)
                                            }
                                            JsDispatcher.INSTANCE.dispatch(funcName, hostWebView, params, statisticListener, this, callback)
                                        }
                                        } catch (e: Exception) {
                                            Log.w("JsBridgeSchemaHandler", "skip bridge message $i", e)
                                        }
                                    }

                                } catch (e: Exception) {
                                    if (LogConfig.isLoggable()) {
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        // The parent's result is returned even when the URI was processed above.
        return super.handleUri(uri)
    }
}
