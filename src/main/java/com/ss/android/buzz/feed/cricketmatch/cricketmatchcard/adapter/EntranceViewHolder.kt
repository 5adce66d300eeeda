/*
 * Holds an entrance card's root view and the event params its click handler writes and reports.
 */
package com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.framework.statistic.event2.EventParams

class EntranceViewHolder(val rootView: View, val eventParamHelper: EventParams) :
    RecyclerView.ViewHolder(rootView)
