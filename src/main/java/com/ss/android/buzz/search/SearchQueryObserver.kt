/*
 * Sends a first-cancel stat event with the emitted query, only when it equals the view model's
 * current suggestion value.
 */
package com.ss.android.buzz.search

import androidx.lifecycle.Observer
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent

internal class SearchQueryObserver(private val fragment: BuzzSearchFragment) : Observer<String> {
    override fun onChanged(it: String) {
        val key = it
        if (key == fragment.searchViewModel?.suggestionData?.value)
            sendEvent(BuzzStatEvents.RdSearchFirstCancelEvent(key))

    }
}
