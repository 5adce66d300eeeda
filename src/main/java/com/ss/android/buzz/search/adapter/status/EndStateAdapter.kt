/*
 * Binds the end-of-results row for SearchState.EndState. The state is a singleton with no data, so
 * binding sets nothing and only inflating the row matters.
 */
package com.ss.android.buzz.search.adapter.status

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ss.android.buzz.search.model.SearchState

import me.drakeet.multitype.ItemViewBinder

class EndStateAdapter : ItemViewBinder<SearchState.EndState, EndStateViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EndStateViewHolder =
        EndStateViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: EndStateViewHolder, item: SearchState.EndState) {
    }
}
