/*
 * Binds SearchTopicItem rows, each wrapping a TopicSuggestion, into topic list item views for the
 * topic picker. Each bind passes the item view to onBindView, then fills title, check mark,
 * description and image. Rows not marked fromSearch also call presenter.showSearchHistory with
 * their suggestion. A tap on a row goes to presenter.showSearchError with the same suggestion.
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

class TopicPickBinder(private val presenter: SearchTopicView, private val onBindView: (View) -> Unit) : ItemViewBinder<TopicPickItem.SearchTopicItem, TopicViewHolder>() {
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
        item: TopicPickItem.SearchTopicItem
    ) {
        onBindView(holder.topicItemView)
        // fromSearch defaults to false in TopicPickItem, so every row built without it takes this
        // branch on each bind, including rebinds after scrolling.
        if (!item.fromSearch) {
            presenter.showSearchHistory(item.topic)
        }
        holder.topicItemView.apply {
            findViewById<TextView>(R.id.topic_title)!!.text = "#" + item.topic.data?.name
            findViewById<AppCompatImageView>(R.id.topic_checked)!!.visibility = if (item.checked) View.VISIBLE else View.GONE
            val buzzTopic = item.topic.data
            if (buzzTopic != null) {
                // setDescription receives the whole item rather than the topic, and only when the
                // suggestion carries data.
                setDescription(item)
                setImage(buzzTopic)
            }
            // Show events are reported only for rows that came from a search, with a null id
            // reported as 0.
            if (context.getActivity() != null && item.fromSearch) {
                reportTopicShow(item.topic.id ?: 0L, "ugc_topic", item.searchId)
            }
            setOnClickListener {
                presenter.showSearchError(item.topic)
            }
        }
    }
}
