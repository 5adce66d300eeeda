/*
 * Binds a TopicSearchResult to the general topic card view, taking the search id from the shared
 * event params.
 */
package com.ss.android.buzz.feed.search.card.topic.view

import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResult
import com.ss.android.framework.statistic.event2.EventParams

class SearchTopicCardHolder(val view: BuzzGeneralSearchTopicCardView, val eventParamHelper: EventParams) :
    FeedViewHolder<TopicSearchResult>(view) {
    /**
     * Null items become an empty list, and a missing "search_id" falls back to 0.
     */
    override fun bind(data: TopicSearchResult) {
        view.bindData(
            data.items ?: emptyList(),
            searchId = eventParamHelper.getLong(
                "search_id",
                0
            )
        )
    }
}
