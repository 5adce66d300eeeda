/*
 * Row holder for one topic list entry, with its view inflated from a layout when the holder is
 * built. bindText shows or hides a text view depending on whether there is text.
 * TopicClickListener handles throttled taps: it marks the topic read and clears the avatar
 * background. When a topic is present, it then reports a click event and opens the topic's link
 * with a new_message flag.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSTextView

class SuperTopicListDataViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(inflater.inflate(R.layout.t5, parent, false)) {

  fun bindText(text: String?, tv: SSTextView) {
    // Null and empty strings both hide the view and also clear its text, so a recycled row keeps
    // no stale text.
    if (text.isNullOrEmpty()) {
      tv.visibility = View.GONE
      tv.text = ""
    } else {
      tv.text = text
      tv.visibility = View.VISIBLE
    }
  }

  class TopicClickListener(
      private val holder: SuperTopicListDataViewHolder,
      private val item: TopicItem2,
      private val statsParams: EventParams,
      private val newMessage: Boolean,
      throttleWindow: Long
  ) : ThrottledClickListener(throttleWindow) {
    override fun onThrottledClick(v: View?) {
      // Mark the topic as read
      item.topic?.readStatus = 0
      holder.itemView.findViewById<View>(R.id.avatar_bg)!!.setBackgroundResource(0)
      // Without a topic, the tap only resets the read status and background. The same EventParams
      // object is reported and passed to the router as its event helper.
      item.topic?.let { topic ->
        EventParams(statsParams, SuperTopicListDataViewHolder::class.java.name).apply {
          putString("topic_click_position", "my_groups", false)
          putLong("topic_id", item.topic?.id ?: 0L)
        }.let {
          EventReporter.report(BuzzStatEvents.RecommendTopicListClickEvent(it))
          SchemaRouter.INSTANCE.openUrl(holder.itemView.context, topic.link, Bundle().apply {
            putBoolean("new_message", newMessage)
          }, eventHelper = it)
        }
      }
    }
  }
}
