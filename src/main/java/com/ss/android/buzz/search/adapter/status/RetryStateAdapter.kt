/*
 * Binds SearchState.FailureState rows. The exception in the item is never read, and a tap anywhere
 * on the row calls the presenter's showLoading.
 */
package com.ss.android.buzz.search.adapter.status

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.model.SearchState

import me.drakeet.multitype.ItemViewBinder

class RetryStateAdapter(val presenter: SearchContract.SearchPresenter) : ItemViewBinder<SearchState.FailureState, RetryStateViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RetryStateViewHolder =
        RetryStateViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: RetryStateViewHolder, item: SearchState.FailureState) {
        // Set on every bind, which replaces any listener left by an earlier item on a reused
        // holder.
        holder.itemView.setOnClickListener {
            presenter.showLoading()
        }
    }
}
