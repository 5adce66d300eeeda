/*
 * Holds a match card's root view, searched on each bind, and the event params its clicks pass on.
 */
package com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.framework.statistic.event2.EventParams

class MatchViewHolder(
    val rootView: View,
    val eventParamHelper: EventParams
) :
    RecyclerView.ViewHolder(rootView) {
    companion object
}
