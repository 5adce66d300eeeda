/*
 * Highlights the date whose item position equals position(), and also the one at position 2 while
 * first() is true. The lambdas are called again on every bind, so colors follow their current
 * values.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.uilib.base.SSTextView

class WeeklyDateViewHolder(
    val view: View,
    val position: () -> Int,
    val itemPosition: (WeeklyDateItem) -> Int,
    val first: () -> Boolean
) : FeedViewHolder<WeeklyDateItem>(view) {
    override fun bind(data: WeeklyDateItem) {
        view.findViewById<SSTextView>(R.id.weekly_date_item)!!.setTextColor(view.resources.getColor(if (position() == itemPosition(data)) R.color.dz else R.color.rf))
        if (first() && itemPosition(data) == 2) {
            view.findViewById<SSTextView>(R.id.weekly_date_item)!!.setTextColor(view.resources.getColor(R.color.dz))
        }
        view.findViewById<SSTextView>(R.id.weekly_date_item)!!.text = data.date
    }
}
