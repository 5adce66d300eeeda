/*
 * Presenter for one topic card. It remembers the topic last selected, asks its view to show it,
 * and records the topic id in its own event parameters. A later dismiss then opens that topic's
 * detail page with those parameters.
 */
package com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.presenter

import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.TopicRecommendCardCallbacks.TopicCardCallback
import com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.TopicRecommendCardCallbacks.TopicSelectListener
import com.ss.android.buzz.util.openTopicDetail
import com.ss.android.framework.statistic.event2.EventParams

class TRCardPresenter(private val view: TopicSelectListener, helper: EventParams) : TopicCardCallback {
    private lateinit var topic: BuzzTopic
    private val statisticHelper = EventParams(helper, TRCardPresenter::class.java.name)

    override fun onTopicSelected(data: BuzzTopic) {
        topic = data
        view.onTopicClick(data)
        statisticHelper.putString("topic_id", data.id.toString(), false)
    }

    override fun onDismiss() {
        // Needs a prior onTopicSelected, because before that the lateinit topic is unset and
        // reading it throws.
        openTopicDetail(topic, view.getCtx(), statisticHelper)
    }

    override fun onAction() {
    }
}
