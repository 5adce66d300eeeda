/*
 * A plain holder that wraps the inflated loading row and carries no extra state.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
