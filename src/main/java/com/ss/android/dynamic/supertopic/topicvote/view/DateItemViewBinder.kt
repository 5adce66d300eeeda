/*
 * Registers WeeklyDateItem with a multitype list: each created WeeklyDateViewHolder inflates
 * R.layout.tm and receives the binder's three lambdas, and binding forwards the item to the
 * holder.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import me.drakeet.multitype.ItemViewBinder

class DateItemViewBinder(val position: () -> Int, val itemPosition: (item: WeeklyDateItem) -> Int, val first: () -> Boolean) : ItemViewBinder<WeeklyDateItem, WeeklyDateViewHolder>() {

    override fun onBindViewHolder(holder: WeeklyDateViewHolder, item: WeeklyDateItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WeeklyDateViewHolder {
        val view = inflater.inflate(R.layout.tm, parent, false)
        // Every holder shares the same three lambdas; they are passed on as functions, not
        // evaluated here.
        return WeeklyDateViewHolder(view, position, itemPosition, first)
    }
}
