/*
 * Holds the config and network client that the user-search workers build their URLs from and send
 * their requests through. It offers two thin delegations to SearchRepository, for grouped history
 * and for suggestions, and a full keyword search on the user tab. The keyword search runs as a
 * coroutine on the API dispatcher and returns a Deferred that the caller must await. A failed
 * request or parse becomes a SearchResponse carrying the error. Both the parse timing and the
 * overall request timing are reported either way.
 */
package com.ss.android.buzz.user

import android.net.Uri
import android.text.TextUtils
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.color.SearchResponseParser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.model.SearchResponse
import com.ss.android.buzz.topic.SearchRepository
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * 搜索用户列表请求类
 */
class UserSearchClient {
    // 获取配置
    val appConfig: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    // 封装网络请求接口
    val networkClient: NetworkClient = NetworkClient.getDefault()

    /**
     * The user picker's grouped history and suggestions: the same requests as the topic picker's,
     * for the picker's search tab.
     */
    fun searchUsers(sugSearchFrom: String, searchTab: String, offset: Int, count: Int) =
        SearchRepository().fetchTopicHistory(sugSearchFrom, searchTab, offset, count, null, null)

    /**
     * Delegates to SearchRepository.fetchSugWords, passing sugSearchId last although it is this
     * method's second parameter; the two null arguments are left unset.
     */
    fun getSugUsers(word: String, sugSearchId: String, sugSearchFrom: String, searchTab: String) =
        SearchRepository().fetchSugWords(word, null, null, sugSearchFrom, searchTab, sugSearchId)

    /**
     * 根据关键字搜索用户列表
     */
    fun searchUsers(
        keyword: String, offset: Int = 0, count: Int = 20, searchId: Long? = 0, searchFrom: String? = null,
        enterType: String?, pageId: String?, pageType: String?, correctLevel: Int = 0,
        originSearchId: Long = 0, originKeyword: String = ""
    ) = GlobalScope.async(ThreadPools.apiDispatcher) {
        // The timed span starts before the URL is built, so event.time covers URL building and the
        // network call.
        val requestStartTime = System.currentTimeMillis()

        var internalEx: Exception? = null
        var parseRequestTime = 0L
        var responseHeaders: Map<String, String> = hashMapOf()
        val event = BuzzStatEvents.RdSearchRequestTime()
        val builder = Uri.parse("${appConfig.baseUrl}/api/${appConfig.apiVersion}/general/search_v2").buildUpon()
        builder.appendQueryParameter("count", count.toString())
        builder.appendQueryParameter("offset", offset.toString())
        builder.appendQueryParameter("keyword", keyword)

        // The tab is fixed to user whatever the caller passes, which is what makes this a user
        // search.
        builder.appendQueryParameter("search_tab", "user")
        if (!TextUtils.isEmpty(TraceIdManager.currentTraceId())) {
            builder.appendQueryParameter("trace_id", TraceIdManager.currentTraceId())
        }

        builder.appendQueryParameter("search_id", searchId.toString())
        builder.appendQueryParameter("search_enter_type", enterType)

        builder.appendQueryParameter("search_from", searchFrom ?: "")
        // A missing page id or page type is sent as "0".
        builder.appendQueryParameter("page_id", pageId ?: "0")
        builder.appendQueryParameter("page_type", pageType ?: "0")
        builder.appendQueryParameter("origin_keyword", originKeyword)
        builder.appendQueryParameter("origin_search_id", originSearchId.toString())
        builder.appendQueryParameter("correct_level", correctLevel.toString())

        val response = try {
            val result = networkClient.get(builder.toString())
            // Marks when the response arrived, splitting the overall request time from the parse
            // time reported below; e.g. start 1000, response 1250 and parse done 1280 give
            // event.time 250 and a parse time of 30.
            parseRequestTime = System.currentTimeMillis()
            val searchResponse = SearchResponseParser.parseSearchResult(result)
            val endTime = System.currentTimeMillis()

            EventReporter.report(BuzzStatEvents.RdSearchRequestParseTime(BuzzStatEvents.RdSearchRequestParseTime.SCOPE_USER,
                endTime - parseRequestTime, BuzzStatEvents.RdSearchRequestParseTime.RESULT_SUCCESS))
            searchResponse
        } catch (exception: Exception) {
            internalEx = exception
            // The parse-time event is sent as failed with -1 whether the network call or the parse
            // threw.
            EventReporter.report(BuzzStatEvents.RdSearchRequestParseTime(BuzzStatEvents.RdSearchRequestParseTime.SCOPE_USER,
                -1, BuzzStatEvents.RdSearchRequestParseTime.RESULT_FAILED))

            SearchResponse(error = exception)
        }

        event.position = "user"
        event.time = if (internalEx == null) parseRequestTime - requestStartTime else -1
        event.errorType = internalEx?.message.orEmpty()
        event.logId = responseHeaders["X-Tt-Logid"].orEmpty()
        event.result = when {
            internalEx == null -> BuzzStatEvents.RdSearchRequestTime.STATUS_SUCCESS
            internalEx is CustomNetworkUnavailableException -> BuzzStatEvents.RdSearchRequestTime.NETWORK_UNAVAILABLE
            else -> BuzzStatEvents.RdSearchRequestTime.STATUS_FAILED
        }
        // Only the first page (offset 0) is flagged as a search; any later page is reported as 0.
        event.isSearch = if (offset == 0) 1 else 0
        sendEvent(event)

        // The Deferred completes with this value, so callers see failures through
        // SearchResponse.error rather than from await.
        response
    }
}
