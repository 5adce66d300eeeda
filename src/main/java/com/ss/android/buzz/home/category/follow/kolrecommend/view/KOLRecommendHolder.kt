/*
 * A plain holder that wraps the inflated recommend row and carries no extra state.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class KOLRecommendHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
