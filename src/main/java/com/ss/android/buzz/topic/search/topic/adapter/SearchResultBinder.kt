/*
 * Binds search-result rows, each a SearchResultItem, into topic list item views for a multitype
 * adapter. Each bind first hands the row view to the onBindView callback with a "success" status.
 * It then fills the title and hides the check mark, and fills description and image only when the
 * item carries a topic. A show event is reported when the view's context resolves to an activity,
 * and tapping a row passes its topic to onClickTopic.
 */
package com.ss.android.buzz.topic.search.topic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.search.model.SearchResultItem
import com.ss.android.buzz.topic.search.topic.view.BuzzTopicPickListDataItemView
import me.drakeet.multitype.ItemViewBinder

class SearchResultBinder(
    private val onClickTopic: (BuzzTopic) -> Unit,
    private val onBindView: (View, String, String) -> Unit
) : ItemViewBinder<SearchResultItem, TopicViewHolder>() {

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
        item: SearchResultItem
    ) {
        onBindView.invoke(holder.itemView, "success", "")
        // Clearing first matters because holders are recycled: without it, a row whose item has no
        // data would keep the click listener of the topic it showed before.
        holder.topicItemView.setOnClickListener(null)
        item.data?.let { data ->
            holder.topicItemView.setOnClickListener {
                onClickTopic(data)
            }
        }
        holder.topicItemView.apply {
            findViewById<TextView>(R.id.topic_title)!!.text = "#" + item.data?.name
            findViewById<AppCompatImageView>(R.id.topic_checked)!!.visibility = View.GONE
            item.data?.let {
                setDescription(it)
                setImage(it)
            }
            if (context.getActivity() != null) {
                // A missing topic id is reported as 0, tagged "topic" rather than the "ugc_topic"
                // used by the picker binders.
                reportTopicShow(item.data?.id ?: 0L, "topic", item.searchId)
            }
        }
    }
}
