/*
 * Declares the contract between a search presenter and its views. The presenter exposes search
 * state as LiveData and handles showing an item, loading, clearing input and hiding the keyboard.
 * The load view and the search view are each bound to a presenter type and take event parameters,
 * errors and keyboard changes.
 */
package com.ss.android.buzz.search

import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.BuzzActionListener
import com.ss.android.buzz.PresenterView
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.framework.statistic.event2.EventParams

interface SearchContract {

    interface SearchPresenter : BuzzActionListener {
        companion object

        fun getStateLiveData(): MutableLiveData<SearchState>?

        fun showSearchItem(item: SearchParams)
        fun showLoading()
        fun clearInput()
        fun hideKeyboard()
    }

    interface SearchLoadView<T : SearchPresenter> : PresenterView<T> {
        fun getEventParams(): EventParams
        fun showEmpty()
        fun onError(
            exception: Exception,
            isPreLoaded: Boolean
        )

        fun onRefreshEnd()
        fun hideLoading2()
        fun hideKeyboard()
    }

    interface SearchView<T : SearchPresenter> : PresenterView<T> {
        fun fillEventParams(helper: EventParams)
        fun detachFeedFragment()
        fun hideKeyboard()
        fun onClearInput()
        fun onError(e: Exception, retryable: Boolean)
    }

    /**
     * A single snapshot carried by the presenter's state LiveData; showHint defaults to true but
     * may be null.
     */
    class SearchState(
        val items: List<Any>,
        val hasMore: Boolean,
        val isOffline: Boolean,
        val showHint: Boolean? = true
    )
}
