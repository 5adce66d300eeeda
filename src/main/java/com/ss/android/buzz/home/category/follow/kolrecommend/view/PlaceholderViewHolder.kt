/*
 * Row holder that inflates the placeholder layout without attaching it, leaving RecyclerView to
 * attach it to the list.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R

class PlaceholderViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(
        R.layout.ph,
        parent,
        false
    )
)
