/*
 * Row holder for a topic item that inflates its own layout and keeps the EventParams from which
 * the binder and click listener build their per-item parameters.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseViewHolder
import com.ss.android.framework.statistic.event2.EventParams

class MyGroupsItemViewHolder(itemView: View, val eventHelper: EventParams) : BaseViewHolder(
    itemView
) {
    constructor(inflater: LayoutInflater, parent: ViewGroup, eventHelper: EventParams)
        : this(inflater.inflate(R.layout.tc, parent, false), eventHelper)
}
