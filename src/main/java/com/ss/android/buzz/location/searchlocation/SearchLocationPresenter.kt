/*
 * Runs the location search. showSearchItem starts a fresh query for a keyword, and showLoading,
 * also reached through hideKeyboard, fetches again for the stored keyword and appends the results.
 * Both query the UgcLocationSource in coroutines on the main dispatcher, then either publish a
 * SearchState through poiLiveData or report the error to the view. onSearchResultSelected must run
 * before either one, since both read the lateinit view and event parameters. Picking a POI
 * finishes the hosting activity with that item as its result.
 */
package com.ss.android.buzz.location.searchlocation

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.PoiItem
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.location.ugc.UgcLocationSource
import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SearchLocationPresenter(private val poiManager: UgcLocationSource)
    : SearchLocationContract.SearchLocationListener {

    val poiLiveData: MutableLiveData<SearchContract.SearchState> = MutableLiveData()
    lateinit var view: SearchLocationContract.SearchLocationBaseView<out SearchLocationContract.SearchLocationListener>
    lateinit var mEventParamHelper: EventParams

    /**
     * Latest query; fetches compare against it to drop responses for keywords that have since been
     * replaced.
     */
    var keyword: String? = null
    var offset = 0
    var poiList: MutableList<PoiItem> = mutableListOf()

    override fun getStateLiveData(): MutableLiveData<SearchContract.SearchState> = poiLiveData
    override fun hideKeyboard() {
        showLoading()
    }

    override fun clearInput() {
        if (::view.isInitialized) {
            view.showEmpty()
        }
    }


    private var loadJob: Job? = null
    override fun showLoading() {
        // Only one follow-up fetch runs at a time; a call while one is pending does nothing.
        if (loadJob != null)
            return
        keyword?.run {
            loadJob = GlobalScope.launch(view.getCtx().coroutineContextOf() + ThreadPools.fastMainDispatcher) {
                // Unlike the first search, this request passes the current location state.
                val request = poiManager.fetchUgcLocation(this@run, poiManager.getLocationState(), mEventParamHelper.getTraceId())
                val response = request.await()
                if (!isActive)
                    return@launch
                if (response.loadError != null) {
                    view.onError(response.loadError!!, true)
                } else {
                    // Appends to the list from the first search; the third SearchState flag is
                    // false here and true in showSearchItem.
                    poiList.addAll(response.poiList ?: emptyList())
                    poiLiveData.value = SearchContract.SearchState(poiList, response.hasMore, false)
                }
                // This runs after both success and error, so the next showLoading call may fetch
                // again.
                loadJob = null
            }
        }

    }

    override fun showSearchItem(params: SearchParams) {
        val keyword = params.keyword
        val isSuggestion = params.isSuggestion
        view.showEmpty()
        // Cancels a pending append so it cannot add items for the old keyword to the new list.
        loadJob?.cancel()
        loadJob = null
        offset = 0
        this.keyword = keyword
        // Blank keyword: the list stays empty and nothing is fetched, though the keyword is still
        // stored.
        if (keyword.isBlank())
            return
        if (!isSuggestion) {
            view.hideLoading2()
        }
        GlobalScope.launch(view.getCtx().coroutineContextOf() + ThreadPools.fastMainDispatcher) {
            val request = poiManager.fetchUgcLocation(keyword, null, getTraceId())
            val response = request.await()
            // Example: a search for "pa", then "par"; if the "pa" response arrives after the
            // keyword became "par", it is discarded.
            if (keyword != this@SearchLocationPresenter.keyword)
                return@launch
            if (response.loadError != null) {
                view.onError(response.loadError!!, false)
            } else {
                // Replaces the list rather than appending, so each new keyword starts over.
                poiList = response.poiList?.toMutableList() ?: mutableListOf()
                poiLiveData.value = SearchContract.SearchState(poiList, response.hasMore, true)
            }
        }
    }

    override fun onAction() {
    }

    override fun onSearchResultSelected(view: SearchLocationContract.SearchLocationBaseView<out SearchLocationContract.SearchLocationListener>, eventParamHelper: EventParams) {
        this.view = view
        this.mEventParamHelper = eventParamHelper
    }

    override fun onPoiSelected(poiItem: PoiItem, eventParamHelper: EventParams?) {
        val data = Intent()
        // The result Intent carries type "search" and a one-element PoiItem array under
        // "selected_poi".
        data.putExtra("type", "search")
        val poiArr: Array<PoiItem> = arrayOf(poiItem)
        data.putExtra("selected_poi", poiArr)
        view.getCtx().getActivity()?.setResult(Activity.RESULT_OK, data)
        view.getCtx().getActivity()?.finish()
    }

    private fun EventParams.getTraceId(): String {
        // If no trace id is set, a fixed marker string is returned instead.
        return getString("trace_id") ?: "null in BuzzSearchLocationPresenter"
    }

    private fun getTraceId(): String {
        return mEventParamHelper.getTraceId()
    }
}
