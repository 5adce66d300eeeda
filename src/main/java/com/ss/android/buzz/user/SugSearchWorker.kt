/*
 * Runs one suggestion request for a typed word on the calling thread. The sug_word/search URL is
 * built from the client's config, fetched through its network client and parsed into a
 * SuggestResponse. A request event with the elapsed time and outcome is sent afterwards. Any
 * failure comes back as an empty SuggestResponse instead of being thrown.
 */
package com.ss.android.buzz.user

import android.text.TextUtils
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.color.SearchResponseParser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.model.SuggestResponse
import com.ss.android.utils.app.UrlBuilder

class SugSearchWorker(
        private val client: UserSearchClient,
        private val word: String,
        private val sugSearchFrom: String,
        private val type: String,
        private val sugSearchId: String
) {
    operator fun invoke(): SuggestResponse {
        val startTime = System.currentTimeMillis()
        var internalException: Exception? = null
        val urlBuilder = UrlBuilder("${client.appConfig.baseUrl}/api/${client.appConfig.apiVersion}/sug_word/search")
        urlBuilder.addParam("keyword", word)
        // The trace id is added only when one is current, so an empty id never reaches the query.
        if (!TextUtils.isEmpty(TraceIdManager.currentTraceId())) {
            urlBuilder.addParam("trace_id", TraceIdManager.currentTraceId())
        }
        urlBuilder.addParam("sug_search_from", sugSearchFrom)
        urlBuilder.addParam("search_tab", type)
        urlBuilder.addParam("sug_search_id", sugSearchId)

        var costTime: Long
        val response = try {
            val response = client.networkClient.get(urlBuilder.build())
            val endTime = System.currentTimeMillis()
            // Parsing is not timed; if it throws, the catch below replaces this duration with -1.
            costTime = endTime - startTime
            SearchResponseParser.parseSuggestions(response, word)
        } catch (e: Exception) {
            internalException = e
            costTime = -1L
            SuggestResponse()
        }

        val event = BuzzStatEvents.RdSearchSugRequestEvent()
        event.from = "ugc_user"
        event.duration = costTime
        // A missing network is reported as its own result; every other outcome, including other
        // failures, uses the parsed or empty response's message.
        event.result = if (internalException is CustomNetworkUnavailableException) {
            "networkUnavailable"
        } else {
            response.message
        }
        event.errorType = internalException?.message.orEmpty()
        sendEvent(event)

        return response
    }
}
