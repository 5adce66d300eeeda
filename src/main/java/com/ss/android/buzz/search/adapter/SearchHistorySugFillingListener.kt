/*
 * Click listener for a suggestion row's filling button.
 */
package com.ss.android.buzz.search.adapter

import android.view.View
import com.ss.android.buzz.search.model.TextSuggestion
import com.ss.android.framework.statistic.event2.EventParams

internal class SearchHistorySugFillingListener(
    private val data: String,
    private val holder: SearchHistorySugViewHolder,
    private val item: TextSuggestion,
    private val wordFilling: (word: String) -> Unit,
    private val eventParams: EventParams,
    private val wordSelect: (word: String, enterFrom: String) -> Unit
) : View.OnClickListener {

    /**
     * Only hands the suggestion text to wordFilling; no event is reported and wordSelect is not
     * called.
     */
    override fun onClick(v: View?) {
        wordFilling.invoke(data)
    }
}
