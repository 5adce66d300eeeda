/*
 * Wires the load-more error row's retry button to the hasMore callback on every bind.
 */
package com.ss.android.buzz.discover.view

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.discover.model.EndItem
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.uilib.base.SSTextView

class LoadMoreErrorViewHolder(
    itemView: View,
    private val hasMore: () -> Unit
) : FeedViewHolder<EndItem>(itemView) {
    override fun bind(data: EndItem) {
        // The !! throws if the layout lacks ss_retry_btn; each rebind replaces the earlier click
        // listener.
        itemView.findViewById<SSTextView>(R.id.ss_retry_btn)!!.setOnClickListener {
            hasMore()
        }
    }
}
