/*
 * Multitype item binder for SearchTopicItem rows. onCreateViewHolder builds a fresh
 * BuzzFeedTopicPickListDataItemView for each row at full width. onBindViewHolder sets the click
 * handler, the "#"-prefixed title, the hidden check mark and the image and count through setImage.
 * It then reports the row through reportTopicClick.
 */
package com.ss.android.buzz.feed.search.card.topic.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.feed.search.card.topic.model.SearchTopicItem
import com.ss.android.buzz.getActivity
import me.drakeet.multitype.ItemViewBinder

class SearchTopicPickAdapter(
    val onClickTopic: (topic: BuzzTopic) -> Unit
) : ItemViewBinder<SearchTopicItem, SearchTopicPickViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SearchTopicPickViewHolder {
        return SearchTopicPickViewHolder(
            BuzzFeedTopicPickListDataItemView(
                inflater.context
            ).apply {
                layoutParams =
                    ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
    }

    override fun onBindViewHolder(
        holder: SearchTopicPickViewHolder,
        item: SearchTopicItem
    ) {
        // The listener is replaced on every bind, so a recycled view always passes its current
        // item's topic.
        holder.view.setOnClickListener {
            onClickTopic(item.topic)
        }
        holder.view.findViewById<TextView>(R.id.topic_title)!!.text =
            "#" + item.topic.name
        // The check mark is hidden on every bind, so this list never shows a selection.
        holder.view.findViewById<AppCompatImageView>(R.id.topic_checked)!!.visibility = View.GONE
        holder.view.setImage(item.topic)
        // Runs on every bind, so a row bound again after scrolling reports again; reportTopicClick
        // repeats the activity lookup itself.
        holder.view.context.getActivity()?.let {
            holder.view.reportTopicClick(
                topicId = item.topic.id,
                searchTab = "topic",
                searchId = item.searchId
            )
        }
    }
}
