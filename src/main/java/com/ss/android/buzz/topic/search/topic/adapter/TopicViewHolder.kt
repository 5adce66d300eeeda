/*
 * Holds a topic list item view under its own type so binders can call its methods without casting.
 */
package com.ss.android.buzz.topic.search.topic.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.topic.search.topic.view.BuzzTopicPickListDataItemView

class TopicViewHolder(val topicItemView: BuzzTopicPickListDataItemView) : RecyclerView.ViewHolder(topicItemView)
