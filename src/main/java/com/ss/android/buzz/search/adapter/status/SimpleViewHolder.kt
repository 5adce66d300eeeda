/*
 * Wraps a view inflated elsewhere, here by SuccessStateAdapter.
 */
package com.ss.android.buzz.search.adapter.status

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
