package com.ss.android.buzz.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.buzz.search.SearchContract.SearchState
import com.ss.android.buzz.search.SearchSubContract
import com.ss.android.buzz.search.SearchStateSource
import com.ss.android.buzz.search.entity.SearchEntityConstants
import com.ss.android.buzz.search.entity.SearchParams

class SearchResultViewModel : ViewModel(), SearchSubContract.SearchPresenter,SearchStateSource {
    /**
     * Stays 0 until setSearchId is called.
     */
    private var searchId: Long = 0
    var requestData = MutableLiveData<SearchParams>()
    var resultData = MutableLiveData<SearchEntityConstants>()
    val stateData = MutableLiveData<SearchState>()

    /**
     * Get the search id.
     * @return the search id
     */
    override fun getSearchId() = searchId

    /**
     * Set the search id.
     * @param id [Long] the searchId
     */
    override fun setSearchId(id: Long) {
        searchId = id
    }

    override fun showSearchItem(request: SearchParams) {
        // Uses the value setter, so this must be called on the main thread; observers of
        // getRecommendations receive this request.
        requestData.value = request
    }

    /**
     * Returns the state live data.
     * @return [MutableLiveData<SearchState>] : object reference of the state live data
     */
    override fun getStateLiveData(): MutableLiveData<SearchState> {
        return stateData
    }

    override fun getRecommendations(): MutableLiveData<SearchParams> {
        return requestData
    }

    override fun getHistoryItems(): MutableLiveData<SearchEntityConstants> {
        return resultData
    }

    override fun showLoading() {
    }

    override fun clearInput() {
        // Posts an empty SearchEntityConstants rather than null, so observers of getHistoryItems always get
        // a non-null value.
        resultData.value = SearchEntityConstants()
    }

    override fun showKeyboard() {
    }

    override fun hideKeyboard() {
    }

    override fun onAction() {
    }
}
