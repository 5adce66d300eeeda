/*
 * Plain holder exposing the title row's root view for TitleViewBinder to search.
 */
package com.ss.android.buzz.search.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(val view: View) : RecyclerView.ViewHolder(view)
