/*
 * Abstract view holder base for grid cells, adding nothing to RecyclerView.ViewHolder.
 */
package com.ss.android.dynamic.cricket.myteam.edit.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
