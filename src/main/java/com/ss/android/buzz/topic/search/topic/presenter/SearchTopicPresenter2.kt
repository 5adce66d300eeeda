/*
 * Runs topic searches for a search page and publishes the accumulated results through a LiveData
 * state. A fresh search starts in showSearchItem, which hideKeyboard also reaches by replaying the
 * view model's current request; it resets the list and offset and reports search and result
 * events. showLoading appends the next page using the offset, search ID and keyword left by the
 * last response. Both paths run as coroutines on the view's context with the main dispatcher,
 * share the items, keyword, offset and searchId fields, and use the loading flag and
 * searchGeneration counter to drop stale responses; bindPresenter must run first, since both use
 * the lateinit view.
 */
package com.ss.android.buzz.topic.search.topic.presenter

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders

import com.ss.android.network.utils.NetworkUtils
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.buzz.search.model.SearchEntity
import com.ss.android.buzz.search.model.SearchResultItem
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.topic.SearchRepository
import com.ss.android.buzz.topic.search.topic.SearchTopicBaseView
import com.ss.android.buzz.topic.search.topic.SearchTopicPagedView
import com.ss.android.buzz.util.openTopicDetail
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class SearchTopicPresenter2 : SearchTopicBaseView {

    /**
     * Set by restoreState and read for "search_from", "page_id" and "page_type". When null, page
     * ID and type are sent as empty strings; when present but lacking the key, Bundle returns 0,
     * so "0" is sent.
     */
    private var arguments: Bundle? = null

    final override fun restoreState(options: Bundle?) {
        arguments = options
    }

    /**
     * Set only by bindPresenter; reading it earlier throws, which is why clearInput checks
     * isInitialized.
     */
    lateinit var view: SearchTopicPagedView<out SearchTopicBaseView>
        private set
    lateinit var eventParamHelper: EventParams
        private set
    /**
     * setValue needs the main thread, which the main dispatcher in both search coroutines
     * provides.
     */
    protected val searchState = MutableLiveData<SearchContract.SearchState>()
    private val topicRepository = SearchRepository()
    final override fun getStateLiveData(): MutableLiveData<SearchContract.SearchState> = searchState

    override fun bindPresenter(view: SearchTopicPagedView<out SearchTopicBaseView>, eventParamHelper: EventParams) {
        this.view = view
        this.eventParamHelper = eventParamHelper
        view.getCtx().getActivity()?.let {
            // Scoped to the activity, so requestData and queryData are shared across that
            // activity; it stays null when no activity is found, and then hideKeyboard does
            // nothing and no events are reported.
            viewModel = ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java)
        }
    }

    /**
     * While blank, showLoading publishes an empty list instead of sending a request.
     */
    var keyword: String = ""
    protected var searchId: Long = 0
    private var enterType: String = ""
    /**
     * Start of the next page: a fresh search requests 0, then each response's offset replaces it,
     * e.g. a first page returning offset 20 makes the next page request from 20; a missing offset
     * resets it to 0.
     */
    private var offset: Int = 0
    /**
     * Empty when arguments are absent or lack "search_from".
     */
    open val fromSearch: String
        get() {
            val fragArguments = arguments
            return fragArguments?.getString("search_from") ?: ""
        }

    private var viewModel: BuzzSearchViewModel? = null

    private var items = mutableListOf<SearchEntity>()

    private var hasMore = false

    // Incremented on every new search, so that a page load can tell its search has been replaced.
    private var searchGeneration = 0

    private fun publishState(moreData: Boolean) {
        // map is used only for its side effect of stamping the current searchId on every
        // SearchResultItem before publishing.
        items.map {
            if (it is SearchResultItem) {
                it.data?.searchId = searchId
            }
        }
        // The last argument is true only after a fresh search and false when a page is appended.
        searchState.setValue(
            SearchContract.SearchState(
                items,
                hasMore,
                moreData
            )
        )
    }

    private fun getTraceId(): String {
        // Falls back from the event params to the current global trace ID, then to an empty
        // string.
        return eventParamHelper.getString("trace_id") ?: TraceIdManager.currentTraceId() ?: ""
    }

    // Set while a search request is running, so that only one runs at a time.
    val loading = AtomicBoolean(false)

    final override fun clearInput() {
        if (this::view.isInitialized) {
            view.hideKeyboard()
        }
    }

    override fun hideKeyboard() {
        // Runs the view model's current request as a fresh search; nothing happens without a view
        // model or a request.
        viewModel?.requestData?.value?.let {
            showSearchItem(it)
        }
    }

    override fun showLoading() {
        // Returns at once while a fresh search or another page load holds the flag.
        if (!loading.compareAndSet(false, true)) return
        val kw = this.keyword
        // Captured before the request so the response can be compared against searches started
        // while it was in flight.
        val generation = searchGeneration
        if (kw.isBlank()) {
            items.clear()
            hasMore = false
            publishState(false)
            loading.set(false)
            return
        }
        GlobalScope.launch(view.getViewCoroutineContext() + ThreadPools.fastMainDispatcher) {
            val offset = offset
            val searchId = searchId
            val fromSearch = fromSearch
            val from = Bundle().apply {
                putString("trace_id", getTraceId())
            }
            val requestEntity =
                topicRepository.search(offset, kw, searchId, fromSearch, from, enterType,
                    pageId = arguments?.getLong("page_id")?.toString() ?: "",
                    pageType = arguments?.getInt("page_type")?.toString() ?: "")
            // A newer search owns the results and the loading flag, so this page is dropped.
            if (this@SearchTopicPresenter2.keyword != kw || searchGeneration != generation) {
                // If only the keyword changed and no new search began, nothing else owns the flag,
                // so it is released here.
                if (searchGeneration == generation) {
                    loading.set(false)
                }
                return@launch
            }
            if (requestEntity.isSuccess) {
                items.addAll(requestEntity.items ?: emptyList())
                hasMore = requestEntity.hasMore ?: false
                publishState(false)
                // Updated after publishing, and only on success, so a failed page can be retried
                // from the same offset.
                this@SearchTopicPresenter2.offset = requestEntity.offset ?: 0
            } else {
                // true marks the error as coming from a page load; a fresh search passes false.
                view.onError(requestEntity.error ?: Exception("null exception"), true)
            }
            loading.set(false)
        }
    }

    override fun showSearchItem(request: SearchParams) {
        val keyword = request.keyword
        val autoSearch = request.isSuggestion
        val enterType = request.searchEnterType
        val isAsr = request.enableRecommend
        val asrDuration = request.searchTime
        // A null or blank keyword is stored (null as "") so later page loads publish an empty
        // list; no request or event is made.
        if (keyword == null || keyword.isBlank()) {
            this.keyword = keyword ?: ""
            return
        }
        view.loadNextPage()
        view.hideKeyboard()
        viewModel?.let {
            it.reportEvent(BuzzStatEvents.SearchEvent(
                EventParams(view.getEventParams(), "").apply {
                    putString("search_position", viewModel?.queryData?.value, false)
                    putString("trace_id", getTraceId(), false)
                    putInt("is_asr", if (isAsr) 1 else 0)
                    putLong("asr_duration", asrDuration)
                    putInt("net_work_available",
                        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) 1 else 0)
                }
            ), "topic")
        }
        this.keyword = keyword
        this.enterType = enterType
        // The new generation makes any page load in flight drop its result and leave the flag
        // alone; the flag is set without compareAndSet, so this search takes it even if a page
        // load held it.
        searchGeneration++
        loading.set(true)
        GlobalScope.launch(view.getViewCoroutineContext() + ThreadPools.fastMainDispatcher) {
            // Another showSearchItem may have replaced the keyword before this coroutine started.
            if (this@SearchTopicPresenter2.keyword != keyword) {
                loading.set(false)
                return@launch
            }

            // For non-suggestion requests loadNextPage runs a second time, after the keyword
            // check.
            if (autoSearch.not()) {
                view.loadNextPage()
            }
            val currentKeyword = this@SearchTopicPresenter2.keyword
            val fromSearch = fromSearch
            val from = Bundle().apply {
                putString("trace_id", getTraceId())
            }
            // The previous searchId is sent only for a selected request; otherwise 0 is sent, and
            // a successful response's ID replaces the stored one.
            val requestEntity =
                topicRepository.search(offset = 0, keyword = currentKeyword,
                    searchFrom = fromSearch, bundle = from,
                    enterType = enterType,
                    pageId = arguments?.getLong("page_id")?.toString() ?: "",
                    pageType = arguments?.getInt("page_type")?.toString() ?: "",
                    searchId = if (request.isSelected) searchId else 0)

            // if keyword changed, ignore request result.
            if (this@SearchTopicPresenter2.keyword != keyword) {
                loading.set(false)
                return@launch
            }
            // Refresh and clearing happen only after the keyword check, so a stale response leaves
            // the shown list untouched.
            view.refresh()
            items.clear()
            // Stays -1 on failure, when is_empty is not reported; 1 means the response had no
            // items (null or empty list), 0 means it had some.
            var isEmpty: Int = -1
            if (requestEntity.isSuccess) {
                val emptyData =
                    requestEntity.items?.isNotEmpty() != true
                isEmpty = if (emptyData) 1 else 0
                this@SearchTopicPresenter2.searchId = requestEntity.searchId ?: 0
                this@SearchTopicPresenter2.hasMore = requestEntity.hasMore ?: false
                items.addAll(requestEntity.items ?: emptyList())
                this@SearchTopicPresenter2.offset = requestEntity.offset ?: 0
                publishState(true)
            } else {
                view.onError(requestEntity.error ?: Exception("null exception"),
                    false)
            }
            // Stored even on failure, when it still holds the previous searchId.
            eventParamHelper.putLong("search_id", searchId)
            // The result event is skipped if the coroutine was cancelled or the view has no
            // activity.
            if (isActive && view.getCtx().getActivity() != null) {
                viewModel?.reportEvent(BuzzStatEvents.SearchResultEvent(EventParams(view.getEventParams(), "").apply {
                    putString("trace_id", getTraceId(), false)
                    putString("search_position", viewModel?.queryData?.value, false)
                    putInt("is_asr", if (isAsr) 1 else 0)
                    putLong("asr_duration", asrDuration)
                    putString("result", if (requestEntity.isSuccess) "success" else "fail", false)
                    putString("search_type", "topic", false)
                    if (requestEntity.isSuccess) {
                        putInt("is_empty", isEmpty)
                    }
                }), "topic")
            }
            // Released last so showLoading cannot append a page before this search's items and
            // offset are in place.
            loading.set(false)
        }
    }

    final override fun onAction() {}

    override fun onTopicClicked(topic: BuzzTopic) {
        // Opens the topic's detail page with the view's context and the shared event params.
        openTopicDetail(topic, view.getCtx(), eventParamHelper)
    }
}
