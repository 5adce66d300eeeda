/*
 * Supplies the holder for TopicSearchResponse cards. createHolder inflates layout i_ without
 * attaching it to the parent and passes the possibly null search source to TopicCardViewHolder as
 * its callback. bindData forwards each response to holder.bind.
 */
package com.ss.android.buzz.feed.search.card.topic.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResponse
import com.ss.android.buzz.search.SearchViewModelSource

class BuzzSearchCorrectCardBinder(val searchService: SearchViewModelSource?) :
    AbstractFeedCardBinder<TopicSearchResponse, TopicCardViewHolder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): TopicCardViewHolder {
        return TopicCardViewHolder(
            inflater.inflate(R.layout.i_, parent, false),
            searchCallback = searchService
        )
    }

    override fun bindData(holder: TopicCardViewHolder, item: TopicSearchResponse) {
        holder.bind(item)
    }
}
