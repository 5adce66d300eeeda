/*
 * Holds a location row view typed as LocationItemView, together with the event parameters that are
 * passed on when that row is clicked.
 */
package com.ss.android.buzz.location.searchlocation

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.location.LocationItemView
import com.ss.android.framework.statistic.event2.EventParams

internal class PoiViewHolder (
    val itemView: LocationItemView,
    val eventHelper: EventParams
) : RecyclerView.ViewHolder(itemView)
