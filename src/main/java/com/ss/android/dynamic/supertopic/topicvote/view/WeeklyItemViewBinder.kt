/*
 * Registers WeekItem with a multitype list, creating VoteHeaderViewHolder from R.layout.tn with
 * the binder's callback, week index and category.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import me.drakeet.multitype.ItemViewBinder

class WeeklyItemViewBinder(var changeWeek: () -> Unit, val weekIndex: Int, val mCategory: String) : ItemViewBinder<WeekItem, VoteHeaderViewHolder>() {

    override fun onBindViewHolder(holder: VoteHeaderViewHolder, item: WeekItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VoteHeaderViewHolder {
        val view = inflater.inflate(R.layout.tn, parent, false)
        // Passes changeWeek's value at creation, so reassigning it later does not reach holders
        // already created.
        return VoteHeaderViewHolder(view, changeWeek, weekIndex, mCategory)
    }
}
