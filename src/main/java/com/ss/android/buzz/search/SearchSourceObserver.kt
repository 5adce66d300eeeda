/*
 * Routes a search response by type. A category-tab suggestion that has queries updates the history
 * section, and a search-word item that has suggestion groups updates the search-bar section. It
 * then redraws whichever of those sections is already in the adapter, or rebuilds the hint list.
 */
package com.ss.android.buzz.search

import androidx.lifecycle.Observer
import com.ss.android.buzz.search.model.CategoryTabSuggestion
import com.ss.android.buzz.search.model.SearchResponseBase
import com.ss.android.buzz.search.model.SearchWordItem2

internal class SearchSourceObserver(private val fragment: BuzzSearchFragment) :
    Observer<SearchResponseBase?> {
    override fun onChanged(it: SearchResponseBase?) {
        if (it is CategoryTabSuggestion) {
            if (it.category?.queries?.isNotEmpty() == true)
                fragment.historySection.category = it.category
        } else if (it is SearchWordItem2) {
            if (it.searchWord?.suggestWordsGroup?.isNotEmpty() == true)
                fragment.searchBarSection.searchWord = it.searchWord
        }
        when {
            fragment.multiTypeAdapter.items.contains(fragment.historySection) -> {
                val index = fragment.adapterItems.indexOf(fragment.historySection)
                fragment.multiTypeAdapter.notifyItemChanged(index)
            }
            fragment.multiTypeAdapter.items.contains(fragment.searchBarSection) -> {
                val index = fragment.adapterItems.indexOf(fragment.searchBarSection)
                fragment.multiTypeAdapter.notifyItemChanged(index)
            }
            else -> fragment.refreshHintList()
        }
    }
}
