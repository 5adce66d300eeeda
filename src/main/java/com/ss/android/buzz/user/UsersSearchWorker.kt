/*
 * Fetches one page of grouped search history for a tab through the client's network client and
 * parses the body into a SearchHistoryResponse. Offset and count page the list. Any exception
 * becomes an empty response carrying the error instead of being thrown.
 */
package com.ss.android.buzz.user

import com.ss.android.buzz.color.SearchResponseParser
import com.ss.android.buzz.search.model.SearchHistoryResponse
import com.ss.android.utils.app.UrlBuilder

class UsersSearchWorker(
        private val client: UserSearchClient,
        private val sugSearchFrom: String,
        private val searchTab: String,
        private val offset: Int,
        private val count: Int
) {
    /**
     * Not an operator, unlike SugSearchWorker's, so it must be called as invoke().
     */
    fun invoke(): SearchHistoryResponse {
        val urlBuilder = UrlBuilder("${client.appConfig.baseUrl}/api/${client.appConfig.apiVersion}/search/history/grouping/list")
        urlBuilder.addParam("sug_search_from", sugSearchFrom)
        urlBuilder.addParam("search_tab", searchTab)
        urlBuilder.addParam("offset", offset)
        urlBuilder.addParam("count", count)

        return try {
            val response = client.networkClient.get(urlBuilder.build())
            SearchResponseParser.parseHistory(response)
        } catch (e: Exception) {
            SearchHistoryResponse(emptyList(), error = e)
        }
    }
}
