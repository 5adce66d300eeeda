/*
 * Fetches a feed page from the server and returns it as a parsed JsonObject. fetch builds the URL
 * in one of two ways. The favorites endpoint gets order, count, logo and a max_repin_time bound.
 * The stream endpoint gets its host from an experiment group, plus category, time bounds, carrier,
 * schema, video and logging parameters. Both then add the core parameters' extra query params,
 * gender and auto-play. A prefetch downloads the stream without a post body, while a normal
 * request posts the body that postBodyBlock produces. Response headers are written into
 * context.extras, from which the log id is copied into collectData. The body is read as UTF-8 and
 * parsed. All failures surface as ServerRespException. The companion keeps a process-wide map of
 * per-category flags.
 */
package com.ss.android.buzz.feed.streamprovider.remote

import android.text.TextUtils
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.url.ArticleApiEndpoints
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.schema.SchemaFacade
import com.ss.android.application.article.share.base.ShareSettings
import com.ss.android.application.article.video.VideoApi
import com.ss.android.application.services.JsonEventSink
import com.ss.android.buzz.feed.engine.FeedEngineParams
import com.ss.android.buzz.feed.streamprovider.engine.FeedRequestParams
import com.ss.android.buzz.feed.streamprovider.utils.FeedUrlBuilderLambda1
import com.ss.android.buzz.feed.streamprovider.utils.FeedUrlBuilderLambda2
import com.ss.android.buzz.feed.streamprovider.utils.FeedUrlBuilderLambda3
import com.ss.android.buzz.feed.streamprovider.utils.FeedUrlBuilderLambda4
import com.ss.android.buzz.feed.streamprovider.utils.FeedUrlBuilderLambda5
import com.ss.android.buzz.util.clientab.ClientABManager
import com.ss.android.buzz.util.clientab.ClientABTestConfig
import com.ss.android.dataprovider.fetcher.FetcherDecodeException
import com.ss.android.dataprovider.fetcher.NetworkFetcher
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.kit.string.StringUtils
import com.ss.android.utils.network.ServerRespException
import java.io.InputStream
import java.io.InputStreamReader

class RemoteStreamFetcher : NetworkFetcher<FeedEngineParams, Any, FeedRequestParams> {
    companion object {

        @JvmField
        val categoryFlags = mutableMapOf<String, Boolean>()

        fun markCategory(category: String) {
            categoryFlags[category] = true
        }

        fun isCategoryMarked(category: String): Boolean {
            // Looking up an unseen category stores false for it, so the map gains an entry for
            // each category ever queried.
            return categoryFlags.getOrPut(category) { false }
        }
    }
    val fetcherName = "RemoteStreamFetcher"

    /** The response headers go into the request's extras. */
    @Suppress("UNCHECKED_CAST")
    private fun responseHeaders(context: FeedRequestParams) = context.extras as MutableMap<String, String>

    @Throws(Throwable::class)
    private fun parseStream(stream: InputStream, context: FeedRequestParams): JsonObject {
        // Set before reading, so a decode failure is still reported with content_type "json" in
        // fetch's message.
        context.collectData["content_type"] = "json"
        // Reads the whole body into memory as UTF-8; use closes the reader and the stream under it
        // even when reading fails.
        val content = InputStreamReader(stream, Charsets.UTF_8).use { it.readText() }
        return try {
            // A body that is valid JSON but not an object makes asJsonObject throw
            // IllegalStateException, which fetch's catch wraps instead.
            JsonParser().parse(content).asJsonObject
        } catch (e: JsonParseException) {
            throw FetcherDecodeException(e.message, e)
        }
    }
    override fun fetch(key: FeedEngineParams, context: FeedRequestParams): Any? {
        try {
            val collectData = context.collectData
            val startTime = key.startTime
            val endTime = key.endTime
            val category = key.coreParam.category
            val sourceCategory = key.coreParam.sourceCategory
            val categoryParameter = key.coreParam.categoryParameter
            val urlBuilder = UrlBuilder()
            val isFavoriteApi = key.coreParam.isFavoriteApi
            // A favorites request counts as a stream request; any other request leaves url null
            // and fails with the IllegalArgumentException below.
            val isStreamApi = isFavoriteApi || key.coreParam.isStreamApi
            val url = if (isStreamApi) {
                if (isFavoriteApi) {
                    urlBuilder.baseUrl = ArticleApiEndpoints.favoritesUrl
                    urlBuilder.addParam("order", "desc")
                    urlBuilder.addParam("count", 20)
                    val result = ShareSettings.getInstance().shareDirectGuide.value
                    val logoName = result?.share_video_direct_logo_name
                    if (!TextUtils.isEmpty(logoName)) {
                        urlBuilder.addParam("logo", logoName)
                    }
                    // A bound of 0 or less is left out; otherwise it is divided by 1000.0, e.g.
                    // 1500 is sent as 1.5.
                    if (endTime > 0) {
                        urlBuilder.addParam("max_repin_time", endTime / 1000.0)
                    }
                } else {
                    if (AppConfig.isTestMode) {
                        // Sent only in test mode.
                        urlBuilder.addParam("client_ab_remainder", ClientABManager.getThreeDigitBucket("buildStreamUrl"))
                    }
                    // Point the request at the stream host of the experiment's group: the API host,
                    // or the alternate-domain host for the test group.
                    ClientABManager.chooseGroup(ClientABTestConfig.Stream_Domain,
                            FeedUrlBuilderLambda1(urlBuilder, FeedUrlBuilderLambda4.INSTANCE, collectData),
                            FeedUrlBuilderLambda2(urlBuilder, FeedUrlBuilderLambda4.INSTANCE, collectData),
                            FeedUrlBuilderLambda3(urlBuilder, FeedUrlBuilderLambda5.INSTANCE, collectData))
                    // category_parameter is sent only alongside a non-empty category.
                    if (!StringUtils.isEmpty(category)) {
                        urlBuilder.addParam("category", category)
                        urlBuilder.addParam("category_parameter", categoryParameter)
                    }
                    if (!StringUtils.isEmpty(sourceCategory)) {
                        urlBuilder.addParam("source_category", sourceCategory)
                    }
                    urlBuilder.addParam("is_preload", if (key.firstLoad) 1 else 0)
                    urlBuilder.addParam("count", 20)
                    // Each time bound is sent only when positive, so a request with both at 0 has
                    // no time window.
                    if (startTime > 0) {
                        urlBuilder.addParam("min_behot_time", startTime / 1000.0)
                    }
                    if (endTime > 0) {
                        urlBuilder.addParam("max_behot_time", endTime / 1000.0)
                    }
                    urlBuilder.addParam("carrier", NetworkUtils.getCarrier(FrameworkGlobals.application))
                    SchemaFacade.resolveSchema(urlBuilder)
                    // Every VideoApi parameter value is sent in its toString form.
                    for (entry in ServiceRegistry.getFirst(VideoApi::class.java).buildParams(null, false).entries) {
                        urlBuilder.addParam(entry.key, entry.value.toString())
                    }
                    val result = ShareSettings.getInstance().shareDirectGuide.value
                    val logoName = result?.share_video_direct_logo_name
                    if (!TextUtils.isEmpty(logoName)) {
                        urlBuilder.addParam("logo", logoName)
                    }
                    urlBuilder.addParam("image_preload_opt", 1)
                    // recent_action_info carries the sink's session id and is added only while the
                    // sink is enabled.
                    if (ServiceRegistry.getFirst(JsonEventSink::class.java).isEnabled) {
                        urlBuilder.addParam("recent_action_info", ServiceRegistry.getFirst(JsonEventSink::class.java).sessionId)
                    }
                }
                // These run for both endpoints, after the path-specific parameters.
                for (entry in key.coreParam.extraQueryParams().entries) {
                    urlBuilder.addParam(entry.key, entry.value)
                }
                urlBuilder.addParam("gender", UserSessionManager.getInstance().gender)
                urlBuilder.addParam("bv_is_auto_play", if (AppData.inst().isNetworkAllowed) 1 else 0)
                urlBuilder.build()
            } else {
                null
            } ?: throw IllegalArgumentException("url can not be null!")
            // The measured duration covers only opening the stream; the body is read later in
            // parseStream.
            val requestStart = System.currentTimeMillis()
            // Both calls pass responseHeaders(context), which is how the log id headers reach
            // extras before they are read below.
            val stream = if (context.prefetch) {
                ServiceRegistry.getFirst(HttpClientApi::class.java).downloadStream(url, null, responseHeaders(context))
            } else {
                // The core parameters build their own post body, and its toString result is sent.
                val postBody = key.coreParam.postBodyBlock.invoke(key.coreParam).toString()
                ServiceRegistry.getFirst(HttpClientApi::class.java).openStream(url, postBody, null, responseHeaders(context))
            }
            context.collectData["api_client_request_duration"] = (System.currentTimeMillis() - requestStart)
            val extras = context.extras
            if (extras != null) {
                // The log id header arrives in either spelling.
                val logid = extras["X-Tt-Logid"] ?: extras["X-TT-LOGID"]
                logid?.let {
                    context.collectData["tt_logid"] = it
                }
            }
            return parseStream(stream, context)
        } catch (e: Exception) {
            // Every failure becomes ServerRespException, including a missing URL and
            // FetcherDecodeException. content_type reads "json" only if parseStream was reached.
            throw ServerRespException("exception", e.message, "query remote exception! contentType = ${context.collectData["content_type"]}", e)
        }
    }
}
