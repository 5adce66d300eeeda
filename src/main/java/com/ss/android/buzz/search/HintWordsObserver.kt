/*
 * Casts each emitted value to a list of hot-word entries and stores it in the fragment's hot-words
 * section, then redraws that section in place or rebuilds the hint list.
 */
package com.ss.android.buzz.search

import androidx.lifecycle.Observer
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData

internal class HintWordsObserver<T>(private val fragment: BuzzSearchFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val data = value as List<BuzzHotWordsData>
        // An empty list changes nothing, so the previous words stay on screen.
        if (data.isNotEmpty()) {
            fragment.hotWordsSection.hotWords = data
            if (fragment.multiTypeAdapter.items.contains(fragment.hotWordsSection)) {
                val index = fragment.adapterItems.indexOf(fragment.hotWordsSection)
                fragment.multiTypeAdapter.notifyItemChanged(index)
            } else {
                fragment.refreshHintList()
            }
        }
    }
}
