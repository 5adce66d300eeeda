/*
 * Turns SuperTopicVoteBoardModel items into SuperTopicVoteBoardViewHolder rows. Every holder it
 * inflates gets the one EventParams object passed in at construction, and binding is delegated to
 * holder.bind.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

class VoteBoardItemBinder(val eventParamHelper: EventParams) : ItemViewBinder<SuperTopicVoteBoardModel, SuperTopicVoteBoardViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SuperTopicVoteBoardViewHolder {
        return SuperTopicVoteBoardViewHolder(inflater.inflate(R.layout.tg, parent, false), eventParamHelper)
    }

    override fun onBindViewHolder(holder: SuperTopicVoteBoardViewHolder, item: SuperTopicVoteBoardModel) {
        holder.bind(item)
    }
}
