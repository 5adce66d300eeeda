/*
 * Loads the general search tab feed page by page. loadFeed and refreshFeed both go through
 * loadData, which launches a coroutine on the bound context, sends a search_v2 GET on the API
 * dispatcher, parses the JSON into a SearchResultPage and passes it to a per-call lambda that
 * builds the AggregatedCardData for the FeedListener. loadFeed resets paging and replaces the
 * list, while refreshFeed appends to the current model's cards. bindFragment must run before any
 * load, because it sets the lateinit contextJob and fetches the view models used for reporting.
 * Timing, parse and result events are sent after each request.
 */
package com.ss.android.buzz.feed.search

import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.event.BuzzStatEvents.RdSearchRequestParseTime
import com.ss.android.buzz.event.BuzzStatEvents.RdSearchRequestTime
import com.ss.android.buzz.event.BuzzStatEvents.SearchResultEvent
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedDependencies
import com.ss.android.buzz.feed.dagger.FeedEngine
import com.ss.android.buzz.feed.dagger.FeedListener
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.ExtendDataModel
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.search.card.person.state.PersonSearchResult
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResponse
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResult
import com.ss.android.buzz.parser.BuzzCardParseAction
import com.ss.android.buzz.search.SearchStateSource
import com.ss.android.buzz.search.SearchViewModelFactory
import com.ss.android.buzz.search.SearchViewModelSource
import com.ss.android.buzz.search.entity.SearchResultPage
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient as AppNetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Supplied by loadFeed or refreshFeed, this lambda decides whether the parsed page replaces the
 * card list or extends it.
 */
private typealias AssembleModel = (SearchResultPage) -> AggregatedCardData

class GeneralSearchDataEngine : FeedEngine {

    private val apiHostConfig: RequestContext =
        ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val networkClient: NetworkClient = NetworkClient.getDefault()
    /**
     * Holds the server's search_id from the first page. loadFeed resets it to 0, and every later
     * page request sends the stored value.
     */
    private var searchId: Long = 0L

    /**
     * Set only in bindFragment. Calling loadData before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contextJob: CoroutineContext
    /**
     * parseSearchResponse writes "qid" into this, loadFeed writes "search_id", and it is the
     * parent of the result event params built in loadData.
     */
    var statisticTracker: EventParams? = null
    private var eventReporter: SearchViewModelSource? = null
    private var searchIdListener: SearchStateSource? = null
    /**
     * Counts load and refresh calls, and getFeedType returns this count.
     */
    private var requestCount = 0

    companion object {

        /**
         * 将数据解析封装成SearchResultPage
         */
        private fun parseSearchResponse(engine: GeneralSearchDataEngine, response: String): SearchResultPage {
            // Malformed JSON or a missing "message" field throws here. The try block in loadData
            // catches it and reports a failed request.
            val json = JsonParser().parse(response).asJsonObject

            val msg = json["message"].asString
            // On any message other than success, the result is an empty page with isFinished
            // false, which later reports "fail" and marks the model uninitialized.
            if (msg != "success") {
                val searchResultPage = SearchResultPage()
                searchResultPage.isFinished = false
                return searchResultPage
            }

            val searchResultPage = SearchResultPage()
            val data = json.getAsJsonObject("data")

            searchResultPage.hasMore = data.getAsJsonPrimitive("has_more")?.asBoolean ?: false
            // The search id is stored in endTime and the next offset in startTime. The engine
            // reads them back with these meanings.
            searchResultPage.endTime = data.getAsJsonPrimitive("search_id")?.asLong ?: 0L
            val jsonArray = data.getAsJsonArray("items")

            val items: MutableList<FeedItem> = ArrayList()
            for (itemObj in jsonArray) {
                // Cards that parseCard returns as null are skipped, so items may be shorter than
                // the JSON array.
                BuzzCardParseAction.parseCard(itemObj.asJsonObject)?.apply {
                    items.add(this)
                }
            }
            searchResultPage.items = items

            // A missing query_id is recorded as qid 0.
            val queryId = data.getAsJsonPrimitive("query_id")?.asLong ?: 0L
            engine.statisticTracker?.putLong("qid", queryId)
            searchResultPage.startTime = data.getAsJsonPrimitive("offset")?.asLong ?: 0L
            searchResultPage.isFinished = true
            return searchResultPage
        }

        /**
         * 将数据封装成FeedModel供UI层使用
         */
        private fun assembleModel(
            engine: GeneralSearchDataEngine,
            results: SearchResultPage,
            originList: List<FeedItem>,
            isPull: Boolean,
            startTime: Long,
            isInit: Boolean
        ): AggregatedCardData {
            // Topic and person cards with empty inner lists are dropped. For example, a
            // TopicSearchResult with no items disappears, while other card types are always kept.
            val model = AggregatedCardData(
                originList
                    .asSequence()
                    .filterNot {
                        when (it) {
                            is TopicSearchResult -> it?.items.isNullOrEmpty()
                            is PersonSearchResult -> it?.items.isNullOrEmpty()
                            is TopicSearchResponse -> it?.data?.list.isNullOrEmpty()
                            else -> false
                        }
                    }.toMutableList(),
                extendDataModel = ExtendDataModel(
                    null,
                    results.hasMore, visible = isPull, endTime = startTime
                )
            )

            // initialized mirrors isFinished, so a failed response yields a model marked as not
            // initialized.
            model.extendDataModel.initialized = isInit

            return model
        }
    }

    override fun bindFragment(
        coroutineContext: CoroutineContext,
        fragment: Fragment?,
        feedDataSource: FeedDependencies?,
        param: Map<String, *>?
    ) {
        this.contextJob = coroutineContext

        // With no fragment or activity, both view models stay null, and the result event and
        // search id update are skipped through safe calls.
        fragment?.activity?.apply {
            eventReporter = ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getResultViewModel(this)
            searchIdListener = ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getSearchViewModel(this)
        }
    }

    override fun loadFeed(coreParam: CoreEngineParam, curModel: AggregatedCardData?, receiver: FeedListener) {
        requestCount++

        curModel?.extendDataModel?.endTime = 0L
        searchId = 0L

        // isPull is true, so the parsed items alone form the new list and the result event is
        // reported.
        loadData(coreParam, curModel, receiver, true) {
            // it.endTime holds the search_id parsed from the response and is kept for later page
            // requests.
            searchId = it.endTime
            statisticTracker?.putLong("search_id", searchId)
            assembleModel(this, it, it.items, true, it.startTime, it.isFinished)
        }
    }

    override fun refreshFeed(coreParam: CoreEngineParam, curModel: AggregatedCardData?, receiver: FeedListener) {
        requestCount++

        loadData(coreParam, curModel, receiver, false) {
            // The parsed items are appended in place to the current model's cardDataModels.
            // assembleModel then builds a new filtered list from them.
            val list = curModel?.cardDataModels?.apply { addAll(it.items) } ?: ArrayList()
            assembleModel(this, it, list, false, it.startTime, it.isFinished)
        }
    }

    override fun getFeedType() = requestCount

    /**
     * 内部加载数据请封装在loadData中
     */
    private fun loadData(
        param: CoreEngineParam,
        curModel: AggregatedCardData?,
        receiver: FeedListener,
        isPull: Boolean,
        assemble: AssembleModel
    ) {
        // The coroutine runs on contextJob plus the main dispatcher, so cancelling the bound
        // context also cancels it, and the receiver is called on the main thread.
        GlobalScope.launch(contextJob + ThreadPools.fastMainDispatcher) {
            // searchId is read once, when the coroutine starts, and that value is the one sent in
            // the request.
            var searchId = this@GeneralSearchDataEngine.searchId
            val def = GlobalScope.async(ThreadPools.apiDispatcher) {
                // keyMap is passed to sendGet and later read for X-Tt-Logid. On the plain get
                // branch it stays empty, so logId is empty.
                val keyMap: MutableMap<String, String> = HashMap()
                val start = System.currentTimeMillis()
                val eventSendRequestTime = RdSearchRequestTime()

                val uriBuilder = Uri.parse(
                    "${apiHostConfig.baseUrl}/api/${apiHostConfig.apiVersion}/general/search_v2"
                ).buildUpon()

                val params = param.extraQueryParams()
                val keyword: String? = params.get("keyword") as String?
                val searchEnterType: String = params.get("search_enter_type") as String? ?: ""
                val pageId = params.get("page_id") as String? ?: "0"
                val pageType = params.get("page_type") as String? ?: "0"
                val searchFrom = params.get("search_from") as String? ?: ""
                // When there is no current model or endTime, the offset is "0", meaning the first
                // page.
                val offset = curModel?.extendDataModel?.endTime?.toString() ?: "0"
                val originKeyword = params.get("origin_keyword") as String? ?: ""
                val originSearchId = params.get("origin_search_id") as String? ?: "0"
                val correctLevel = params.get("correct_level") as String? ?: "0"

                var searchResultPage = SearchResultPage()
                var end = 0L
                var exception: Exception? = null
                // With a null or empty keyword, no request is sent and the default
                // SearchResultPage is returned.
                if (!keyword.isNullOrEmpty()) {
                    uriBuilder.appendQueryParameter("keyword", keyword)
                    uriBuilder.appendQueryParameter("count", "20")
                    uriBuilder.appendQueryParameter("offset", offset)
                    uriBuilder.appendQueryParameter("logo", "helo")

                    if (!TextUtils.isEmpty(TraceIdManager.currentTraceId())) {
                        uriBuilder.appendQueryParameter("trace_id", TraceIdManager.currentTraceId())
                    }

                    uriBuilder.appendQueryParameter("search_tab", "general")
                    uriBuilder.appendQueryParameter("search_id", "$searchId")
                    uriBuilder.appendQueryParameter("search_enter_type", searchEnterType)
                    uriBuilder.appendQueryParameter("search_from", searchFrom)
                    uriBuilder.appendQueryParameter("page_id", pageId)
                    uriBuilder.appendQueryParameter("page_type", pageType)
                    uriBuilder.appendQueryParameter("origin_keyword", originKeyword)
                    uriBuilder.appendQueryParameter("origin_search_id", "$originSearchId")
                    uriBuilder.appendQueryParameter("correct_level", "$correctLevel")

                    val path = uriBuilder.toString()

                    try {
                        // sendGet is used when the client is the app network client, because that
                        // path fills keyMap. Otherwise a plain get is made.
                        val json = if (networkClient is AppNetworkClient) {
                            networkClient.sendGet(path, keyMap)
                        } else {
                            networkClient.get(path)
                        }
                        end = System.currentTimeMillis()

                        // Parsing happens inside the try block, so a parse failure is counted as a
                        // request failure just like a network error.
                        searchResultPage = parseSearchResponse(this@GeneralSearchDataEngine, json)

                        var parseEnd = System.currentTimeMillis()
                        EventReporter.report(
                            RdSearchRequestParseTime(
                                RdSearchRequestParseTime.SCOPE_ALL,
                                parseEnd - end,
                                RdSearchRequestParseTime.RESULT_SUCCESS
                            )
                        )
                    } catch (ex: Exception) {
                        // The page stays the default one, and exception later drives the failure
                        // status and the error message.
                        exception = ex
                        EventReporter.report(
                            RdSearchRequestParseTime(
                                RdSearchRequestParseTime.SCOPE_ALL,
                                -1L,
                                RdSearchRequestParseTime.RESULT_FAILED
                            )
                        )
                    }
                }

                eventSendRequestTime.apply {
                    position = "general"
                    // time covers only the network call, not parsing. A failure reports -1.
                    time = if (null == exception) end - start else -1L
                    errorType = exception?.message ?: ""
                    logId = keyMap["X-Tt-Logid"] ?: ""
                    result = if (exception == null) {
                        RdSearchRequestTime.STATUS_SUCCESS
                    } else if (exception is CustomNetworkUnavailableException) {
                        RdSearchRequestTime.NETWORK_UNAVAILABLE
                    } else {
                        RdSearchRequestTime.STATUS_FAILED
                    }
                    // Only a first-page request (offset "0") counts as a new search.
                    isSearch = if (offset == "0") 1 else 0
                }

                sendEvent(eventSendRequestTime)
                searchResultPage
            }

            val results = def.await()
            // isEmpty is true only for a successful response with no items. A failed response is
            // never empty.
            val isEmpty = results.isFinished && results.items.isEmpty()
            val model = assemble(results)
            receiver.onFeedLoaded(model)
            var paramEvent = EventParams(statisticTracker, "GeneralSearchDataEngine")
            paramEvent.putString("search_position", statisticTracker?.getString("search_position"), false)
            // is_empty is only added when the response was parsed as successful.
            if (results.isFinished) paramEvent.putInt("is_empty", if (isEmpty) 1 else 0)
            paramEvent.putString("result", if (results.isFinished) "success" else "fail", false)

            paramEvent.putString("search_type", "all", false)
            // The search result event is only reported for loadFeed pulls, not for refresh pages.
            if (isPull) {
                eventReporter?.reportEvent(SearchResultEvent(paramEvent), "all")
            }
            // endTime carries the search id, so the search view model gets the new id. After a
            // failure, it gets the default page's value.
            searchIdListener?.setSearchId(results.endTime)
        }
    }

    override fun release() {

    }
}
