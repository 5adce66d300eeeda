/*
 * Adapts the multitype ItemViewBinder to show a SearchResultList through a BuzzSearchHintListView
 * that matches the parent's width and wraps its content.
 */
package com.ss.android.buzz.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.buzz.search.model.SearchResultList
import com.ss.android.buzz.search.view.BuzzSearchHintListView
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds a SearchResultList as one full-width hint list. The view itself builds the rows from
 * item.results.
 */
class BuzzSearchHintListDelegate(
    private val wordSelect: (word: String, enterFrom: String) -> Unit
) : ItemViewBinder<SearchResultList, GenericViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GenericViewHolder {
        val view = BuzzSearchHintListView(inflater.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return GenericViewHolder(view)
    }

    override fun onBindViewHolder(holder: GenericViewHolder, item: SearchResultList) {
        val view = holder.itemView as BuzzSearchHintListView
        // Passes the results, the flag true and wordSelect straight to showHints; the delegate
        // keeps no state of its own between binds.
        view.showHints(item.results, true, wordSelect)
    }
}
