/*
 * Holds a fixed VoteHeaderItem row whose layout needs no data.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.View
import com.ss.android.buzz.feed.FeedViewHolder

class NoMoreViewHolder(private val view: View) : FeedViewHolder<VoteHeaderItem>(view) {
    // Static footer; nothing to bind.
    override fun bind(data: VoteHeaderItem) {
    }
}
