/*
 * Holder for the loading row; binding does nothing.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.View
import com.ss.android.buzz.feed.FeedViewHolder

class LoadingViewHolder(val view: View) : FeedViewHolder<VoteLoadingItem>(view) {
    override fun bind(data: VoteLoadingItem) {
    }
}
