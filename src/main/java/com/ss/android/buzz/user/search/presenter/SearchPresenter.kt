/*
 * Runs a paged user search and publishes each page through a LiveData of search states.
 * attachPresenter must run first: it stores the view and event params and gets a
 * BuzzSearchViewModel from the host activity. restoreState supplies the Bundle that search_from,
 * page_id and page_type are read from. showSearchItem starts a fresh search, cancels any pending
 * page load and reports search and result events; showLoading then appends further pages using the
 * stored keyword, offset and searchId, which both paths share.
 */
package com.ss.android.buzz.user.search.presenter

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.router.openUserProfile
import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.buzz.search.model.SearchEntity
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.user.UserSearchClient
import com.ss.android.buzz.user.search.BaseSearchContract.BaseSearchPresenter
import com.ss.android.buzz.user.search.BaseSearchContract.BaseSearchView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class SearchPresenter(protected val userDataSource: UserSearchClient) : BaseSearchView {

    /**
     * Written after every search response without an initialization check, so attachPresenter must
     * have run before then.
     */
    lateinit var mEventParamHelper: EventParams

    /**
     * Only clearInput checks that this is set; every other method assumes attachPresenter has
     * already run.
     */
    lateinit var view: BaseSearchPresenter<out BaseSearchView>

    /**
     * A fresh search replaces this list and each page load appends to it, and the same instance is
     * handed to each published SearchState.
     */
    var items = mutableListOf<SearchEntity>()

    /**
     * Taken from the server on each response, with 0 when it is missing; for example, a first page
     * that returns offset 20 makes the next page request send 20.
     */
    private var offset = 0

    protected var keyword: String? = null

    /**
     * Non-null while a page load is running, so showLoading starts at most one load at a time.
     */
    protected var loadMoreJob: Job? = null

    protected val results: MutableLiveData<SearchContract.SearchState> = MutableLiveData()

    /**
     * Stays 0 when a response carries no search id.
     */
    protected var searchId = 0L

    private var arguments: Bundle? = null

    private var enterType: String? = null

    internal var viewModel: BuzzSearchViewModel? = null

    final override fun onAction() {
    }

    final override fun getStateLiveData() = results

    final override fun clearInput() {
        if (::view.isInitialized) view.showEmpty()
    }

    override fun hideKeyboard() {
        // Reruns the view model's last request, if there is one, as a new search.
        viewModel?.requestData?.value?.let {
            showSearchItem(it)
        }
    }

    open fun getSearchFrom(): String {
        // Gives an empty string when there is no Bundle or no such key.
        return arguments?.getString("search_from") ?: ""
    }

    // Loads the next page for the current keyword.
    override fun showLoading() {
        // Ignores the call while a page is loading or before any keyword has been searched.
        if (loadMoreJob != null) return
        val keyword = keyword ?: return
        loadMoreJob = GlobalScope.launch(view.getCtx().coroutineContextOf() + ThreadPools.fastMainDispatcher) {
            // Bundle.getLong gives 0 for a missing key, so this is "0" when the Bundle lacks
            // page_id and "" only when there is no Bundle.
            val pageId = (arguments?.getLong("page_id"))?.toString() ?: ""
            val pageType = (arguments?.getInt("page_type"))?.toString() ?: ""
            val response = userDataSource.searchUsers(keyword, offset, searchId = searchId, searchFrom = getSearchFrom(),
                    enterType = enterType, pageId = pageId, pageType = pageType).await()
            // A new search cancels this job, and its late response must not be appended to the new
            // results.
            if (!isActive) return@launch

            val error = response.error
            if (error != null) {
                view.onError(error, true)
            } else {
                items.addAll(response.items ?: listOf())
                // Passes false as the last flag, where a fresh search passes true.
                results.value = SearchContract.SearchState(items, response.hasMore ?: false, false)
                offset = response.offset ?: 0
            }
            loadMoreJob = null
        }
    }

    override fun attachPresenter(
        view: BaseSearchPresenter<out BaseSearchView>,
        eventParamHelper: EventParams
    ) {
        this.view = view
        this.mEventParamHelper = eventParamHelper
        view.getCtx().getActivity()?.let {
            viewModel = ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java)
        }
    }

    override fun showSearchItem(request: SearchParams) {
        val keyword = request.keyword
        val isSuggestion = request.isSuggestion
        val searchEnterType = request.searchEnterType
        // A blank keyword leaves all state and any running page load untouched.
        if (keyword.isBlank()) return

        if (!isSuggestion) view.hideKeyboard()
        view.showLoading()
        view.showEmpty()
        this.keyword = keyword
        this.enterType = searchEnterType
        // Cancels the old keyword's page load so its items cannot be appended to this search's
        // results.
        loadMoreJob?.cancel()
        loadMoreJob = null
        offset = 0
        // The search event is sent only when both the activity and the view model exist.
        view.getCtx().getActivity()?.let { activity ->
            viewModel?.let { viewModel ->
                val stat = EventParams(view.getEventParams(), "").apply {
                    putString("search_position", viewModel.queryData?.value, false)
                    putInt("is_asr", if (request.enableRecommend) 1 else 0)
                    putLong("asr_duration", request.searchTime)
                    putInt("net_work_available", if (NetworkUtils.isNetworkAvailable(activity)) 1 else 0)
                }
                viewModel.reportEvent(BuzzStatEvents.SearchEvent(stat), "user")
            }
        }
        GlobalScope.launch(view.getCtx().coroutineContextOf() + ThreadPools.fastMainDispatcher) {
            val pageId = (arguments?.getLong("page_id"))?.toString() ?: ""
            val pageType = (arguments?.getInt("page_type"))?.toString() ?: ""
            // The last search id is only sent when the request asks for it.
            val previousSearchId = if (request.isSelected) this@SearchPresenter.searchId else 0L
            val response = userDataSource.searchUsers(keyword, searchFrom = getSearchFrom(), enterType = searchEnterType,
                    pageId = pageId, pageType = pageType, count = request.count, searchId = previousSearchId).await()
            view.hideLoading()

            // Stays -1 on failure and is then left out of the event; it is 1 for an empty result
            // and 0 otherwise.
            var isEmpty = -1
            if (response.isSuccess) {
                isEmpty = if (response.items.isNullOrEmpty()) 1 else 0

                // Another search may have changed the keyword while this one awaited; only the
                // current keyword's response keeps its search id and items, publishes state and
                // moves the offset.
                if (this@SearchPresenter.keyword == keyword) {
                    this@SearchPresenter.searchId = response.searchId ?: 0
                    items = response.items?.toMutableList() ?: mutableListOf()
                    results.value = SearchContract.SearchState(items, response.hasMore ?: false, true)
                    offset = response.offset ?: 0
                }
            } else if (this@SearchPresenter.keyword == keyword) {
                // On failure the items are cleared, but no new state is published to results.
                items = mutableListOf()
                response.error?.let { view.onError(it, false) }
            }

            // Records the presenter's current searchId, which a stale response leaves unchanged.
            this@SearchPresenter.mEventParamHelper.putLong("search_id", this@SearchPresenter.searchId)
            val stat = EventParams(view.getEventParams(), "").apply {
                putString("search_position", viewModel?.queryData?.value, false)
                putInt("is_asr", if (request.enableRecommend) 1 else 0)
                putLong("asr_duration", request.searchTime)
                putString("result", if (response.isSuccess) "success" else "fail", false)
                if (response.isSuccess) putInt("is_empty", isEmpty)
                putString("search_type", "user", false)
            }
            viewModel?.reportEvent(BuzzStatEvents.SearchResultEvent(stat), "user")
        }
    }

    override fun onUserSelected(user: BuzzUser, eventParam: EventParams?) {
        // Falls back to the view's event params when none are given.
        openUserProfile(user, eventParam
                ?: view.getEventParams())
    }

    final override fun restoreState(arguments: Bundle?) {
        // The Bundle is read on every request, so it must be set before searching for page_id and
        // page_type to be sent.
        this.arguments = arguments
    }
}
