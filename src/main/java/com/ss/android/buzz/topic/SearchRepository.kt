/*
 * Builds search API URLs from the configured host and API version, sends them through one network
 * client, parses the JSON with SearchResponseParser and reports timing and result statistics. The
 * suspend search call runs on the API dispatcher itself, while fetchTopicHistory and fetchSugWords
 * start GlobalScope async jobs on the same dispatcher around private blocking helpers. All three
 * paths catch exceptions and return a response object holding the error instead of throwing, so
 * callers must check its error field. The only shared state is apiHost and networkClient, both set
 * once at construction.
 */
package com.ss.android.buzz.topic

import android.net.Uri
import android.os.Bundle
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.color.SearchResponseParser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.model.SearchHistoryResponse
import com.ss.android.buzz.search.model.SearchResponse
import com.ss.android.buzz.search.model.SuggestResponse
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.util.HashMap

class SearchRepository {
    /**
     * Read once when the repository is created; every URL below takes its host and apiVersion from
     * it.
     */
    private val apiHost: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val networkClient: NetworkClient = NetworkClient.getDefault()

    /**
     * 搜索话题(forum)结果
     */
    suspend fun search(
        offset: Int,
        keyword: String? = null,
        searchId: Long? = 0L,
        searchFrom: String? = null,
        bundle: Bundle,
        enterType: String?,
        pageId: String?,
        pageType: String?,
        correctLevel: Int = 0,
        originSearchId: Long = 0L,
        originKeyword: String = ""
    ): SearchResponse = withContext(ThreadPools.apiDispatcher) {

        // Only the sendGet branch is given this map, and afterwards it is read for "X-Tt-Logid";
        // with the plain get branch it stays empty and logId is sent as an empty string.
        val headers = HashMap<String, String>()
        var exception: Exception? = null

        val startTime = System.currentTimeMillis()
        // Marks when the raw response arrived, splitting network time (reported below) from parse
        // time (reported inside the try).
        var requestParserTime = 0L
        // 请求时长
        val event = BuzzStatEvents.RdSearchRequestTime()

        val builder = Uri.parse(
            "${this@SearchRepository.apiHost.host}/api/${apiHost.apiVersion}/general/search_v2"
        ).buildUpon()
        builder.appendQueryParameter("count", "50")
        builder.appendQueryParameter("offset", offset.toString())
        builder.appendQueryParameter("search_tab", "forum")
        builder.appendQueryParameter("trace_id", bundle.getString("trace_id"))
        builder.appendQueryParameter("search_id", searchId.toString())

        // Keyword is added only when non-empty, while the other optional strings below are always
        // sent with a "" or "0" fallback.
        if(!keyword.isNullOrEmpty()){
            builder.appendQueryParameter("keyword", keyword)
        }
        builder.appendQueryParameter("search_from", searchFrom ?: "" )
        builder.appendQueryParameter("search_enter_type", enterType ?: "" )
        builder.appendQueryParameter("page_id", pageId ?: "0" )
        builder.appendQueryParameter("page_type", pageType ?: "0" )
        builder.appendQueryParameter("origin_keyword", originKeyword)
        builder.appendQueryParameter("origin_search_id", originSearchId.toString())
        builder.appendQueryParameter("correct_level", correctLevel.toString() )
        // 拼接url参数
        val url = builder.toString()
        val response = try {
            // When the default client is this subtype, sendGet is used so the headers map goes
            // with the request; otherwise the plain get is used.
            val result = if (networkClient is com.ss.android.network.NetworkClient) {
                networkClient.sendGet(url, headers)
            } else {
                networkClient.get(url)
            }
            requestParserTime = System.currentTimeMillis()
            // The parse duration, endTime minus requestParserTime, is reported only when parsing
            // succeeds.
            SearchResponseParser.parseSearchResult(result).also {
                val endTime = System.currentTimeMillis()
                val reportParser = BuzzStatEvents.RdSearchRequestParseTime(
                    BuzzStatEvents.RdSearchRequestParseTime.SCOPE_TOPIC,
                    endTime - requestParserTime,
                    BuzzStatEvents.RdSearchRequestParseTime.RESULT_SUCCESS
                )
                EventReporter.report(reportParser)
            }
        } catch (e: Exception) {
            // Network and parse exceptions both land here: a failed parse event with duration -1
            // is reported and the error is wrapped in the response.
            val reportParser = BuzzStatEvents.RdSearchRequestParseTime(
                BuzzStatEvents.RdSearchRequestParseTime.SCOPE_TOPIC,
                -1,
                BuzzStatEvents.RdSearchRequestParseTime.RESULT_FAILED
            )
            EventReporter.report(reportParser)
            exception = e
            SearchResponse(error = e)
        }
        event.position = "forum"
        // This counts network time only, excluding parsing; a start of 1000 ms with the response
        // at 1350 ms gives 350, and any exception gives -1.
        event.time = if (exception == null) requestParserTime - startTime else -1
        event.errorType = exception?.message ?: ""
        event.logId = headers["X-Tt-Logid"].orEmpty()
        // A network-unavailable failure gets its own status, apart from other errors.
        event.result = when (exception) {
            null -> BuzzStatEvents.RdSearchRequestTime.STATUS_SUCCESS
            is CustomNetworkUnavailableException -> BuzzStatEvents.RdSearchRequestTime.NETWORK_UNAVAILABLE
            else -> BuzzStatEvents.RdSearchRequestTime.STATUS_FAILED
        }
        // Only the first page (offset 0) counts as a search; later pages at offsets such as 50
        // report 0.
        event.isSearch = if (offset == 0) 1 else 0
        event.sendEvent()
        response
    }

    /**
     * The job returns a Deferred in GlobalScope, so it is not tied to the caller's scope and keeps
     * running if that scope is cancelled.
     */
    fun fetchTopicHistory(sugSearchFrom: String, searchTab: String, offset: Int, count: Int, songId: Long?, effectIds: String?) =
        GlobalScope.async(ThreadPools.apiDispatcher) { fetchHistoryGrouping(sugSearchFrom, searchTab, offset, count, songId, effectIds) }

    fun fetchSugWords(word: String, songId: Long?, effectIds: String?, sugSearchFrom: String, type: String, sugSearchId: String) =
        GlobalScope.async(ThreadPools.apiDispatcher) { fetchSugWord(word, songId, effectIds, sugSearchFrom, type, sugSearchId) }

    /**
     * 获取分组的搜索历史记录
     */
    private fun fetchHistoryGrouping(
        sugSearchFrom: String,
        searchTab: String,
        offset: Int,
        count: Int,
        songId: Long?,
        effectIds: String?
    ): SearchHistoryResponse {
        val urlBuilder = UrlBuilder("${apiHost.host}/api/${apiHost.apiVersion}/search/history/grouping/list")
        urlBuilder.addParam("sug_search_from", sugSearchFrom)
        urlBuilder.addParam("search_tab", searchTab)
        urlBuilder.addParam("offset", offset)
        urlBuilder.addParam("count", count)
        // song_id is sent only when present and nonzero, and effect_list only when non-empty.
        if (songId != null && songId != 0L) {
            urlBuilder.addParam("song_id", songId)
        }
        if (!effectIds.isNullOrEmpty()) {
            urlBuilder.addParam("effect_list", effectIds)
        }

        // Any failure yields an empty history list carrying the exception.
        return try {
            val jsonStr = networkClient.get(urlBuilder.build())
            SearchResponseParser.parseHistory(jsonStr)
        } catch (e: Exception) {
            SearchHistoryResponse(emptyList(), error = e)
        }
    }

    private fun fetchSugWord(
        word: String,
        songId: Long?,
        effectIds: String?,
        sugSearchFrom: String,
        type: String,
        sugSearchId: String
    ): SuggestResponse {
        val startTime = System.currentTimeMillis()
        // Stays -1 unless the network call returns.
        var duration: Long = -1
        var exception: Exception? = null

        val urlBuilder = UrlBuilder("${apiHost.host}/api/${apiHost.apiVersion}/sug_word/search")
        urlBuilder.addParam("keyword", word)
        val traceId = TraceIdManager.currentTraceId()
        // trace_id comes from TraceIdManager here, not from a Bundle as in search, and is skipped
        // when null or empty.
        if (!traceId.isNullOrEmpty()) {
            urlBuilder.addParam("trace_id", traceId)
        }
        if (songId != null && songId != 0L) {
            urlBuilder.addParam("song_id", songId)
        }
        if (!effectIds.isNullOrEmpty()) {
            urlBuilder.addParam("effect_list", effectIds)
        }
        urlBuilder.addParam("sug_search_from", sugSearchFrom)
        urlBuilder.addParam("search_tab", type)
        urlBuilder.addParam("sug_search_id", sugSearchId)

        val response = try {
            val jsonStr = networkClient.get(urlBuilder.build())
            // Measured before parsing, so this duration covers the network call only.
            duration = System.currentTimeMillis() - startTime
            SearchResponseParser.parseSuggestions(jsonStr, word)
        } catch (e: Exception) {
            exception = e
            duration = -1
            SuggestResponse()
        }
        val rdSearchSugRequestEvent = BuzzStatEvents.RdSearchSugRequestEvent().apply {
            from = "ugc_topic"
            this.duration = duration
            // A network-unavailable error reports "networkUnavailable"; any other outcome reports
            // response.message, which on other failures is the message of the empty
            // SuggestResponse.
            result = if (exception is CustomNetworkUnavailableException) "networkUnavailable" else response.message
            errorType = exception?.message ?: ""
        }
        rdSearchSugRequestEvent.sendEvent()

        // The event is sent on both success and failure before the response is returned.
        return response
    }
}
