/*
 * Feed card binder that inflates the topic recommendation layout into a TopicRecommendViewHolder2,
 * giving it the event parameters and the owning fragment it was constructed with, and then passes
 * each TopicRecommendModelV2 to that holder's bind.
 */
package com.ss.android.buzz.feed.topicrecommend

import android.view.LayoutInflater
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.feed.data.TopicRecommendModelV2
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.feed.topicrecommend.view.TopicRecommendViewHolder2
import com.ss.android.framework.statistic.event2.EventParams

class TopicRecommendBinderV2(private val eventParamHelper: EventParams, private val fragment: AbsFeedFragment) : AbstractFeedCardBinder<TopicRecommendModelV2, TopicRecommendViewHolder2>() {
    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): TopicRecommendViewHolder2 {
        // Passing parent with attachToRoot false lets the root's layout params come from parent
        // without adding the view to it.
        val itemView = inflater.inflate(R.layout.tz, parent, false)
        return TopicRecommendViewHolder2(itemView, eventParamHelper, fragment)
    }

    override fun bindData(holder: TopicRecommendViewHolder2, item: TopicRecommendModelV2) {
        val vh = holder
        vh.bind(item)
    }
}
