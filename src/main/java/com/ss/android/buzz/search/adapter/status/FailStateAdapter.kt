/*
 * Binds SearchState.ErrorState rows. It reports the outcome to the onBindView callback, picking
 * the second tag from the type of the error. It also sets two click handlers: the retry text calls
 * the presenter's hideKeyboard, and the whole row calls hideLoading2 on the load view.
 */
package com.ss.android.buzz.search.adapter.status

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.model.SearchState

import me.drakeet.multitype.ItemViewBinder

class FailStateAdapter(val presenter: SearchContract.SearchPresenter,
                       val view: SearchContract.SearchLoadView<*>,
                       val onBindView: (View, String, String) -> Unit) : ItemViewBinder<SearchState.ErrorState, FailStateViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FailStateViewHolder {
        return FailStateViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: FailStateViewHolder, item: SearchState.ErrorState) {
        // Only a CustomNetworkUnavailableException gives "networkUnavailable"; any other exception
        // gives "error", and the first tag is always "fail".
        if (item.error is CustomNetworkUnavailableException) {
            onBindView(holder.itemView, "fail", "networkUnavailable")
        } else {
            onBindView(holder.itemView, "fail", "error")
        }
        holder.retryText!!.setOnClickListener {
            presenter.hideKeyboard()
        }
        holder.itemView.setOnClickListener {
            view.hideLoading2()
        }
    }
}
