/*
 * Plain holder exposing its root view, which binders cast to their own view types.
 */
package com.ss.android.buzz.search.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GenericViewHolder(val view: View) : RecyclerView.ViewHolder(view)
