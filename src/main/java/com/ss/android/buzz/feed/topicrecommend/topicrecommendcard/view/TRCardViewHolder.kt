/*
 * View holder that pairs a TRCardView with a TRCardPresenter. The presenter is built around the
 * view, and the init block hands it back to the view. As a result, binding a topic runs from
 * presenter to view, and a card tap runs from view to presenter.
 */
package com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.view

import android.view.View

import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.TopicRecommendCardCallbacks.TopicCardCallback
import com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.TopicRecommendCardCallbacks.TopicSelectListener
import com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.presenter.TRCardPresenter
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.android.extensions.LayoutContainer

class TRCardViewHolder(itemView: TRCardView,
                       helper: EventParams): FeedViewHolder<BuzzTopic>(itemView), LayoutContainer {

    val presenter: TopicCardCallback = TRCardPresenter((itemView as TopicSelectListener), helper)

    override val containerView: View?
        get() = itemView

    override fun bind(data: BuzzTopic) {
        presenter.onTopicSelected(data)
    }

    override fun onAttach() {
    }

    override fun onDetach() {

    }

    /**
     * Runs after presenter is initialized, because property initializers and init blocks execute
     * in declaration order.
     */
    init {
        (itemView as TopicSelectListener).presenter = presenter
    }
}
