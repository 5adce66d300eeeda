/*
 * Stores each non-null emitted list as the trending section's history results, redraws that
 * section or rebuilds the hint list, then marks the fragment active.
 */
package com.ss.android.buzz.search

import androidx.lifecycle.Observer
import com.ss.android.buzz.search.entity.BuzzSearchHistory

internal class SuggestionListObserver<T>(private val fragment: BuzzSearchFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // A null value skips every update, including updateActive.
        val list = value as List<*>?
        if (list != null) {
            fragment.trendingSection.results = list as List<BuzzSearchHistory>
            if (fragment.multiTypeAdapter.items.contains(fragment.trendingSection)) {
                val index = fragment.adapterItems.indexOf(fragment.trendingSection)
                fragment.multiTypeAdapter.notifyItemChanged(index)
            } else {
                fragment.refreshHintList()
            }
            fragment.updateActive(true)
        }
    }
}
