/*
 * Makes the retry button call refresh whenever it is tapped.
 */
package com.ss.android.buzz.discover.view

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.discover.model.ErrorItem
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.uilib.base.SSTextView

class RetryViewHolder(
    itemView: View,
    private val refresh:()->Unit
) : FeedViewHolder<ErrorItem>(itemView) {
    override fun bind(data: ErrorItem) {
        // The safe call means a layout without ss_retry_btn gets no listener instead of throwing.
        itemView.findViewById<SSTextView>(R.id.ss_retry_btn)?.setOnClickListener { refresh() }
    }
}
