/*
 * Click listener for a whole history suggestion row, which records the source, reports the click
 * and selects the word.
 */
package com.ss.android.buzz.search.adapter

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.search.model.TextSuggestion
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

internal class SearchHistorySugItemClickListener(
    private val data: String,
    private val holder: SearchHistorySugViewHolder,
    private val item: TextSuggestion,
    private val wordFilling: (word: String) -> Unit,
    private val eventParams: EventParams,
    private val wordSelect: (word: String, enterFrom: String) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // If the view's context resolves to an activity, the activity-scoped BuzzSearchViewModel
        // gets queryData set to "sug" before wordSelect runs.
        holder.view.context?.getActivity()?.apply {
            ViewModelProviders.of(this).get(BuzzSearchViewModel::class.java).queryData.value = "sug"
        }
        EventReporter.report(BuzzStatEvents.SugClickEvent(eventParams))
        // The word is selected with enter-from "history" even when no activity was found.
        wordSelect.invoke(data, "history")
    }
}
