/*
 * Binds TopicItem rows, each holding a BuzzTopic directly, into topic list item views. Unlike the
 * suggestion binder it needs no null checks: title, check mark, description and image all come
 * from the non-null topic. A show event tagged "ugc_topic" is reported whenever the context
 * resolves to an activity, and a tap hands the topic to presenter.onTopicClicked.
 */
package com.ss.android.buzz.topic.search.topic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.topic.search.topic.SearchTopicView
import com.ss.android.buzz.topic.search.topic.model.TopicPickItem
import com.ss.android.buzz.topic.search.topic.view.BuzzTopicPickListDataItemView
import me.drakeet.multitype.ItemViewBinder

class TopicSearchItemBinder(private val presenter: SearchTopicView) : ItemViewBinder<TopicPickItem.TopicItem, TopicViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): TopicViewHolder {
        val itemView = BuzzTopicPickListDataItemView(inflater.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }

        return TopicViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: TopicViewHolder,
        value: TopicPickItem.TopicItem
    ) {
        holder.topicItemView.apply {
            findViewById<TextView>(R.id.topic_title)!!.text = "#" + value.topic.name
            // The check mark follows the item's checked flag, so a recycled holder is reset to
            // GONE for unchecked rows rather than keeping its previous state.
            findViewById<AppCompatImageView>(R.id.topic_checked)!!.visibility = if (value.checked) View.VISIBLE else View.GONE
            setDescription(value.topic)
            setImage(value.topic)
            if (context.getActivity() != null) {
                reportTopicShow(value.topic.id, "ugc_topic", value.searchId)
            }
            setOnClickListener {
                presenter.onTopicClicked(value.topic)
            }
        }
    }
}
