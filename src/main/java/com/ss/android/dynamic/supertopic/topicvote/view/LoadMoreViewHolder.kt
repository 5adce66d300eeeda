/*
 * Calls the load-more callback whenever a VoteRetryItem row is bound, so showing the row starts
 * the next load.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.View
import com.ss.android.buzz.feed.FeedViewHolder

class LoadMoreViewHolder(
    private val view: View,
    private val more: () -> Unit
) : FeedViewHolder<VoteRetryItem>(view) {
    override fun bind(data: VoteRetryItem) {
        more.invoke()
    }
}
