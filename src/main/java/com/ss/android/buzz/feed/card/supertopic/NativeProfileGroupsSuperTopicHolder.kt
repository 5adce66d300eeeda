/*
 * Binds a super-topic card: the view draws the model, and its click callback tags the event params
 * with a click position before opening the topic link.
 */
package com.ss.android.buzz.feed.card.supertopic

import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

class NativeProfileGroupsSuperTopicHolder(
    private val cardView: NativeProfileGroupsSuperTopicView,
    private val paramHelper: EventParams
) : FeedViewHolder<NativeProfileGroupsSuperTopicModel>(cardView) {
    override fun bind(data: NativeProfileGroupsSuperTopicModel) {
        cardView.bindData(data) { url ->
            if (url.isNotEmpty()) {
                paramHelper.putString("topic_click_position", "nativeprofile_group", false)
                SchemaRouter.INSTANCE.openUrl(FrameworkGlobals.application, url, eventHelper = paramHelper)
            }
        }
    }
}
