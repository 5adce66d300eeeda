/*
 * Inflates its own row and wraps it in SimpleViewHolder. On each bind it passes the fixed tags
 * "success" and "empty" to the onBindView callback, which decides what the row shows.
 */
package com.ss.android.buzz.search.adapter.status

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.ss.android.buzz.search.model.SearchState

import me.drakeet.multitype.ItemViewBinder

class SuccessStateAdapter(val onBindView: (View, String, String) -> Unit) : ItemViewBinder<SearchState.SuccessState, SimpleViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleViewHolder {
        val view = inflater.inflate(R.layout.k_, parent, false)
        return SimpleViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, item: SearchState.SuccessState) {
        onBindView(holder.itemView, "success", "empty")
    }
}
