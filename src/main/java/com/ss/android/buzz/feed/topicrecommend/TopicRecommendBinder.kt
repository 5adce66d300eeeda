package com.ss.android.buzz.feed.topicrecommend

import android.view.LayoutInflater
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.feed.data.TopicRecommendModel
import com.ss.android.buzz.feed.topicrecommend.view.TopicRecommendView
import com.ss.android.buzz.feed.topicrecommend.view.TopicRecommendViewHolder
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The feed's recommended-topics row (cell type 82, layout ty): a title over a horizontal list of
 * topics, all bound by its holder.
 */
class TopicRecommendBinder(private val eventParamHelper: EventParams) :
    AbstractFeedCardBinder<TopicRecommendModel, TopicRecommendViewHolder>() {
    override fun createHolder(inflater: LayoutInflater, container: ViewGroup): TopicRecommendViewHolder {
        val itemView = inflater.inflate(R.layout.ty, container, false) as TopicRecommendView
        return TopicRecommendViewHolder(itemView, eventParamHelper)
    }

    override fun bindData(holder: TopicRecommendViewHolder, data: TopicRecommendModel) {
        holder.bind(data)
    }
}
