/*
 * Binds the loading row and tells the presenter to show loading each time that row is attached to
 * the window.
 */
package com.ss.android.buzz.search.adapter.status

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.model.SearchState

import me.drakeet.multitype.ItemViewBinder

class LoadingStateAdapter(val presenter: SearchContract.SearchPresenter) : ItemViewBinder<SearchState.LoadingState, LoadingStateViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadingStateViewHolder =
        LoadingStateViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: LoadingStateViewHolder, item: SearchState.LoadingState) {
    }

    /**
     * Runs on every attach rather than once per bind, so a row scrolled off and back calls
     * showLoading again.
     */
    override fun onViewAttachedToWindow(holder: LoadingStateViewHolder) {
        super.onViewAttachedToWindow(holder)
        presenter.showLoading()
    }
}
