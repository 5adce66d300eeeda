package com.ss.android.buzz.discover.view

import android.view.View
import com.ss.android.buzz.discover.model.LoadMoreItem
import com.ss.android.buzz.feed.FeedViewHolder

class LoadMoreViewHolder(
    itemView: View,
    private val hasMore:()->Unit
) : FeedViewHolder<LoadMoreItem>(itemView) {
    /**
     * Binding itself triggers the next load, so every rebind of this row calls hasMore again. It
     * asks after the list's layout pass, as the answer updates the list.
     */
    override fun bind(data: LoadMoreItem) {
        itemView.post { hasMore() }
    }
}
