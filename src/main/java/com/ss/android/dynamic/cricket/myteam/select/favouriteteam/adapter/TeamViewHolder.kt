/*
 * Holds one grid cell inflated from cricket_myteam_grid_dataitem. It is not attached to the
 * parent, so RecyclerView can attach it later.
 */
package com.ss.android.dynamic.cricket.myteam.select.favouriteteam.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.dynamic.cricket.R

class TeamViewHolder(inflater: LayoutInflater, parent: ViewGroup):
    BaseViewHolder(inflater.inflate(R.layout.cricket_myteam_grid_dataitem, parent, false))
