/*
 * Plain holder wrapping one item view; UnknownItemBinder creates it and checks for it.
 */
package com.ss.android.buzz.multitype

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
