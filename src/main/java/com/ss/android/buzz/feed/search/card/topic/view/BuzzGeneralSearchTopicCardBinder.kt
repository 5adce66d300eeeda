/*
 * Builds the general-search topic card for the feed. createHolder makes a
 * BuzzGeneralSearchTopicCardView and registers a SearchTopicPickAdapter for SearchTopicItem rows
 * on its public adapter. It then wraps the view in a SearchTopicCardHolder that shares the same
 * EventParams, and bindData passes each TopicSearchResult to that holder.
 */
package com.ss.android.buzz.feed.search.card.topic.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.feed.search.card.topic.model.SearchTopicItem
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResult
import com.ss.android.buzz.util.openTopicDetail
import com.ss.android.framework.statistic.event2.EventParams

class BuzzGeneralSearchTopicCardBinder(
    val ctx: Context,
    val eventParamHelper: EventParams
) :
    AbstractFeedCardBinder<TopicSearchResult, SearchTopicCardHolder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): SearchTopicCardHolder {
        return SearchTopicCardHolder(BuzzGeneralSearchTopicCardView(
            inflater.context
        ).apply {
            // On a tap, "topic_click_position" is written as "search_all" into the shared params
            // first, then openTopicDetail receives those same params, so the detail call already
            // carries the position.
            adapter.register(SearchTopicItem::class.java,
                SearchTopicPickAdapter(onClickTopic = {
                    eventParamHelper.putString(
                        "topic_click_position",
                        "search_all",
                        false
                    )
                    openTopicDetail(
                        it,
                        ctx,
                        eventParamHelper
                    )
                })
            )
            // Full width, with height following the list rows.
            layoutParams =
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }, eventParamHelper = eventParamHelper
        )
    }

    override fun bindData(holder: SearchTopicCardHolder, item: TopicSearchResult) {
        holder.bind(item)
    }
}
