/*
 * Shows the trailing loading row of the block list as a running progress spinner. The presenter
 * removes this row after each page and appends a new one only when more remain, so showing the end
 * of the list drives the next fetch until the server reports no more.
 */
package com.ss.android.buzz.block.view

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.block.model.BlockItem
import com.ss.android.buzz.block.presenter.BlockPresenterContract
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.uilib.base.CircularProgressView

class LoadingViewHolder(
    val rootView: View,
    val presenter: BlockPresenterContract.BlockItemCallback
) : FeedViewHolder<BlockItem.LoadingItem>(rootView) {

    // Binding the loading item requests the next page
    override fun bind(data: BlockItem.LoadingItem) {
        val loading = rootView.findViewById<CircularProgressView>(R.id.loading)!!
        loading.start()
        presenter.onLoadMore()
    }

    override fun onAttach() {
    }

    override fun onDetach() {
    }
}
