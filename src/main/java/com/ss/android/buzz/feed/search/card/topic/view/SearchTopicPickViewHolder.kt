/*
 * Typed holder so the adapter can call the row view's methods.
 */
package com.ss.android.buzz.feed.search.card.topic.view

import androidx.recyclerview.widget.RecyclerView

class SearchTopicPickViewHolder(val view: BuzzFeedTopicPickListDataItemView) : RecyclerView.ViewHolder(view) {
}
