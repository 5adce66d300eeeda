/*
 * Posts a new TopicDetailEmptyState to the default EventBus on every click; all callers use the
 * one shared instance held in the companion object.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header

import android.view.View
import com.ss.android.buzz.topicdetail.state.TopicDetailEmptyState
import org.greenrobot.eventbus.EventBus

class TopicNameClickListener: View.OnClickListener {

    override fun onClick(v: View?) {
        EventBus.getDefault().post(TopicDetailEmptyState())
    }

    companion object {
        val instance = TopicNameClickListener()
    }
}
