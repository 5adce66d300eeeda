/*
 * Stores each emitted hot-words value in the fragment's hot-words section and redraws it.
 */
package com.ss.android.buzz.search

import androidx.lifecycle.Observer
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2

internal class HotWordsObserver<T>(private val fragment: BuzzSearchFragment) : Observer<T> {
    override fun onChanged(value: T) {
        fragment.hotWordsV2Section.hotWordsV2 = value as BuzzHotWordsDataV2
        // A section already in the adapter is redrawn at its position; otherwise refreshHintList
        // rebuilds the list so that the section can appear.
        if (fragment.multiTypeAdapter.items.contains(fragment.hotWordsV2Section)) {
            val index = fragment.adapterItems.indexOf(fragment.hotWordsV2Section)
            fragment.multiTypeAdapter.notifyItemChanged(index)
        } else {
            fragment.refreshHintList()
        }
    }
}
