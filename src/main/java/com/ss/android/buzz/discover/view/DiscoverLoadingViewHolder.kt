/*
 * Holder for the loading row; its bind is empty because the row shows nothing per item.
 */
package com.ss.android.buzz.discover.view

import android.view.View
import com.ss.android.buzz.discover.model.LoadingItem
import com.ss.android.buzz.feed.FeedViewHolder

class DiscoverLoadingViewHolder(itemView: View) : FeedViewHolder<LoadingItem>(itemView) {
    override fun bind(data: LoadingItem) {

    }
}
