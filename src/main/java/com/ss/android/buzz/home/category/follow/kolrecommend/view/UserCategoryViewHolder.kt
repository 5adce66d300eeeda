/*
 * Row holder that inflates the cw layout without attaching it, leaving RecyclerView to attach it
 * when the row is shown.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R

class UserCategoryViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(
        R.layout.cw,
        parent,
        false
    )
)
