/*
 * Fetches search bar words, trend and hot words, guess-search suggestions and typed-word
 * suggestions from the backend. Each request builds a URL from the configured host and API
 * version, calls get on the shared network client and parses the returned string with Gson into a
 * BaseResp through a TypeToken subclass. A 403 permission status or an unsuccessful response is
 * thrown inside the same try, so callers receive null, an empty map or an empty response rather
 * than an exception. searchTopics also times its request and reports a statistics event for each
 * call.
 */
package com.ss.android.buzz.search.repository.remote

import android.text.TextUtils
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.article.searchwordsdk.SearchCallback
import com.ss.android.article.searchwordsdk.SearchWordManager
import com.ss.android.article.searchwordsdk.model.SearchParams
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.color.SearchResponseParser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.entity.BuzzSearchBarWord
import com.ss.android.buzz.search.model.CategoryTabSuggestion
import com.ss.android.buzz.search.model.SearchResponseBase
import com.ss.android.buzz.search.model.SearchWordItem2
import com.ss.android.buzz.search.model.SuggestResponse
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2
import com.ss.android.buzz.topic.categorytab.model.GuessSearchResult
import com.bytedance.common.utility.NetworkClient
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.HashMap

/**
 * 搜索相关的网络请求
 */
class RemoteSearchRepository : SearchRemoteRepository {
    /**
     * Supplies the host and apiVersion that are put into every request URL below.
     */
    private val configService: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    private val networkClient: NetworkClient = NetworkClient.getDefault()
    /**
     * Used only in the search SDK parameters in searchUsers; the URLs use configService.apiVersion
     * instead.
     */
    private val apiVersion = "10002"

    companion object {
        private const val traceIdKey = "trace_id"
        private const val pageIdKey = "page_id"
        private const val pageTypeKey = "page_type"
    }

    /**
     * Each TypeToken subclass fixes the generic BaseResp shape of one endpoint so Gson can build
     * the nested data type at runtime.
     */
    private class HotWordsV2ResponseType : TypeToken<BaseResp<BuzzHotWordsDataV2?>>()
    private class HotWordsListResponseType : TypeToken<BaseResp<List<BuzzHotWordsData?>?>?>()
    private class GuessWordsResponseType : TypeToken<BaseResp<GuessSearchResult?>>()

    private class SearchBarWordsResponseType : TypeToken<
        BaseResp<
            HashMap<String, ArrayList<BuzzSearchBarWord>?>?
            >
        >()

    /**
     * 搜索框推荐词
     */
    override fun getSearchBarWords(): HashMap<String, ArrayList<BuzzSearchBarWord>> {
        val builder = UrlBuilder("${configService.host}/api/${configService.apiVersion}/search_bar/word")
        return try {
            val resp = networkClient.get(builder.build())
            val response = GsonProvider.getGson().fromJson(
                resp,
                SearchBarWordsResponseType().type
            ) as BaseResp<HashMap<String, ArrayList<BuzzSearchBarWord>?>>
            // Forbidden is checked before isSuccess, so a 403 raises ForbiddenException even if
            // the body also reports failure; the catch below turns both into an empty map.
            if (response.permissionStatus == HttpURLConnection.HTTP_FORBIDDEN) {
                throw ForbiddenException(response.permissionStatus)
            }
            if (!response.isSuccess()) {
                throw ServerRespException(response.errorCode, resp = JsonParser().parse(resp))
            }
            // data!! throws when a successful response has no data, which the catch also handles;
            // the safe cast returns an empty map when data is not a HashMap.
            val result: Any = response.data!!
            (result as? HashMap<String, ArrayList<BuzzSearchBarWord>>) ?: HashMap()
        } catch (e: Exception) {
            HashMap()
        }
    }

    override fun getHotWordsV2(traceId: String): BuzzHotWordsDataV2? {
        return fetchHotWordsV2(traceId)
    }

    override fun getHotWords(traceId: String): List<BuzzHotWordsData>? {
        return fetchHotWords(traceId)
    }

    private fun fetchHotWordsV2(traceId: String): BuzzHotWordsDataV2? {
        val builder = UrlBuilder("${configService.host}/api/${configService.apiVersion}/hot_word/trend")
        builder.addParam(traceIdKey, traceId)
        builder.addParam("trend_scene_id", 1)
        return try {
            val resp = networkClient.get(builder.build())
            val response =
                GsonProvider.getGson().fromJson(resp, HotWordsV2ResponseType().type) as BaseResp<BuzzHotWordsDataV2?>
            if (response.permissionStatus == HttpURLConnection.HTTP_FORBIDDEN) {
                throw ForbiddenException(response.permissionStatus)
            }
            if (!response.isSuccess()) {
                throw ServerRespException(response.errorCode, resp = JsonParser().parse(resp))
            }
            // A successful response with no data fails at data!! and, like the exceptions thrown
            // above, ends as null.
            val result = response.data!!
            result
        } catch (e: Exception) {
            null
        }
    }

    private fun fetchHotWords(traceId: String): List<BuzzHotWordsData>? {
        val builder = UrlBuilder("${configService.host}/api/${configService.apiVersion}/hot_word/search")
        builder.addParam(traceIdKey, traceId)
        return try {
            val resp = networkClient.get(builder.build())
            val response =
                GsonProvider.getGson().fromJson(resp, HotWordsListResponseType().type) as BaseResp<List<BuzzHotWordsData>?>
            if (response.permissionStatus == HttpURLConnection.HTTP_FORBIDDEN) {
                throw ForbiddenException(response.permissionStatus)
            }
            if (!response.isSuccess()) {
                throw ServerRespException(response.errorCode, resp = JsonParser().parse(resp))
            }
            val result = response.data!!
            result
        } catch (e: Exception) {
            null
        }
    }

    override fun searchUsers(
        traceId: String,
        pageId: String,
        pageType: String
    ): SearchResponseBase? {
        // When this flag is on, suggestions come from the search-word SDK instead of the
        // guess/search endpoint, and traceId, pageId and pageType are not sent.
        if (BuzzSPModel.heloUseSearchSdk.value) {
            var searchWordItem2: SearchWordItem2? = null
            val seachParams = SearchParams("top_bar",
                "",
                "",
                "",
                apiVersion,
                configService.host)
            seachParams.tag = "recom_search"
            // onSuccess wraps the SDK result, and onError still produces an item that wraps null.
            // The variable is read right after fetchSuggestWords returns, so it is null unless a
            // callback ran before that point.
            SearchWordManager.getInstance().fetchSuggestWords(seachParams, object : SearchCallback {
                override fun onSuccess(result: com.ss.android.article.searchwordsdk.model.SuggestResponse?) {
                    searchWordItem2 = SearchWordItem2(result)
                }

                override fun onError(th: Throwable?) {
                    searchWordItem2 = SearchWordItem2(null)
                }
            })
            return searchWordItem2
        }
        return fetchGuessWords(traceId, pageId, pageType)
    }

    private fun fetchGuessWords(
        traceId: String,
        pageId: String,
        pageType: String
    ): SearchResponseBase? {
        val builder = UrlBuilder("${configService.host}/api/${configService.apiVersion}/guess/search")
        builder.addParam(traceIdKey, traceId)
        builder.addParam(pageIdKey, pageId)
        builder.addParam(pageTypeKey, pageType)
        return try {
            val resp = networkClient.get(builder.build())
            val response =
                GsonProvider.getGson().fromJson(resp, GuessWordsResponseType().type) as BaseResp<GuessSearchResult?>
            if (response.permissionStatus == HttpURLConnection.HTTP_FORBIDDEN) {
                throw ForbiddenException(response.permissionStatus)
            }
            if (!response.isSuccess()) {
                throw ServerRespException(response.errorCode, resp = JsonParser().parse(resp))
            }
            val result: Any = response.data!!
            CategoryTabSuggestion(result as? GuessSearchResult)
        } catch (throwable: Throwable) {
            when (throwable) {
                is Exception -> CategoryTabSuggestion(null)
                else -> throw throwable
            }
        }
    }

    /**
     * 请求搜索联想词并上报请求事件
     */
    override fun searchTopics(
        word: String,
        searchTab: String?,
        sugSearchId: String,
        traceId: String,
        sugSearchFrom: String,
        songId: Long?,
        effectList: String?,
        pageId: String?,
        pageType: String?
    ): SuggestResponse {
        // Duration stays -1 unless the GET completes, and it covers only the network call, not the
        // parsing that follows.
        var duration: Long = -1
        val startTime = System.currentTimeMillis()
        var result: SuggestResponse
        val builder = UrlBuilder("${configService.host}/api/${configService.apiVersion}/sug_word/search")
        builder.addParam("keyword", word)
        builder.addParam(traceIdKey, traceId)
        // song_id is added only for a non-null, non-zero id, and effect_list only when it is
        // non-empty. The other parameters are always passed to addParam, even when they are null.
        if (songId != null && songId != 0L) {
            builder.addParam("song_id", songId)
        }
        if (!TextUtils.isEmpty(effectList)) {
            builder.addParam("effect_list", effectList)
        }
        builder.addParam("sug_search_from", sugSearchFrom)
        builder.addParam("search_tab", searchTab)
        builder.addParam("sug_search_id", sugSearchId)
        builder.addParam(pageIdKey, pageId)
        builder.addParam(pageTypeKey, pageType)
        // The try evaluates to either null or the caught Exception, so result is assigned on both
        // paths and the event can see what failed. If parsing fails after the GET, duration is
        // reset to -1.
        val error: Exception? = try {
            val resultString = networkClient.get(builder.build())
            duration = System.currentTimeMillis() - startTime
            result = SearchResponseParser.parseSuggestions(resultString, word)
            null
        } catch (throwable: Throwable) {
            when (throwable) {
                is Exception -> {
                    duration = -1
                    result = SuggestResponse()
                    throwable
                }
                else -> throw throwable
            }
        }
        val event = BuzzStatEvents.RdSearchSugRequestEvent()
        event.from = "all"
        event.duration = duration
        val msg: String
        // A network-unavailable failure is reported as networkUnavailable. Every other case
        // reports result.message, which comes from the empty SuggestResponse after any other
        // exception.
        if (error is CustomNetworkUnavailableException) {
            msg = "networkUnavailable"
        } else {
            msg = result.message
        }
        event.result = msg
        // errorType is empty on success, and also when the exception carries no message.
        event.errorType = error?.message ?: ""
        // The event is sent before returning, so each call reports exactly one request event
        // whether it succeeded or not.
        sendEvent(event)
        return result
    }
}
