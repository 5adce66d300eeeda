/*
 * Handles the postUgc bridge call by opening the UGC editor from the activity hosting the WebView,
 * preset with a topic when one can be resolved. The topic id is parsed synchronously, and a
 * malformed id falls back to opening the editor with no topic. Otherwise a coroutine on the main
 * dispatcher resolves the topic on the API dispatcher. It tries the TopicDataSource cache first,
 * then the topic info endpoint, and caches the result. It then opens the editor back on the main
 * thread.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.application.ugc.UgcEditorOpener
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@JsMethod(name = "postUgc")
class PostUgcHandler : JsMethodHandler {

    /**
     * Accepts every call, whatever the params.
     */
    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        val enterFrom = getActivityName(params)
        try {
            // A missing topic_id defaults to "0", so topicId becomes 0 rather than null; it is
            // null only when params itself is null. A non-numeric value such as "abc" throws
            // NumberFormatException here, before the coroutine starts, and the catch below handles
            // it.
            val topicId = params?.optString("topic_id", "0")?.toLong() ?: null
            CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                val context = webView.context
                val editor = ServiceRegistry.getFirst(UgcEditorOpener::class.java)
                // The WebView must be hosted by an AbsActivity. Like the fallback path, this
                // stays silent otherwise.
                val activity = context as? AbsActivity ?: return@launch
                val topic = topicId?.let {
                    withContext(ThreadPools.apiDispatcher) {
                        // Any exception in this block, such as a network failure, a 403, an
                        // unsuccessful response or null data, becomes a null topic through
                        // getOrNull, so the editor still opens.
                        runCatching {
                            // A cached entry is reused; a key mapped to null falls through to the
                            // network request.
                            if (ServiceRegistry.getFirst(TopicDataSource::class.java).topics.containsKey(topicId)) {
                                ServiceRegistry.getFirst(TopicDataSource::class.java).topics[topicId]?.let {
                                    return@runCatching it
                                }
                            }
                            val url = UrlBuilder(BaseUrls.appUrl("/api/${BaseUrls.apiVersion}/topic/info")).apply {
                                addParam("forum_id", topicId)
                            }.build()

                            val respStr = NetworkClient.getInstance().get(url)
                            val type = TopicResponseType().type
                            val resp = GsonProvider.getGson().fromJson<BaseResp<BuzzTopic>>(respStr, type)
                            if (resp.permissionStatus == 403) { // FORBIDDEN
                                throw ForbiddenException(resp.permissionStatus)
                            }
                            if (!resp.isSuccess()) {
                                throw ServerRespException(resp.errorCode, null, JsonParser().parse(respStr))
                            }
                            // The fetched topic is cached under its own id, so later calls for it
                            // skip the request.
                            resp.data!!.apply {
                                ServiceRegistry.getFirst(TopicDataSource::class.java).topics[id] = this
                            }
                        }.getOrNull()
                    }
                }

                editor.openEditor(activity, enterFrom, eventParamHelper, topic, null, null)
            }
        } catch (e: NumberFormatException) {
            (webView.context  as? AbsActivity)?.let {
                ServiceRegistry.getFirst(UgcEditorOpener::class.java).openEditor(it, enterFrom, eventParamHelper, null, null, null)
            }
        }
    }
}
