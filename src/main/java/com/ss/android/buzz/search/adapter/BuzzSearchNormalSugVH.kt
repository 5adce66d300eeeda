/*
 * Holds one search-suggestion row and defines the two click actions a binder attaches to it on
 * each bind. Tapping the row runs SugSelectClickListener: it sets the query source "sug" on the
 * activity's search view model, reports a suggestion-click event, then passes the word to
 * wordSelect with type "sugg". Tapping the fill icon runs HintFillClickListener, which only passes
 * the word to wordFilling.
 */
package com.ss.android.buzz.search.adapter

import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.search.model.WordSuggestion
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

class BuzzSearchNormalSugVH(val view: View) : RecyclerView.ViewHolder(view) {
    class SugSelectClickListener(
        val data: String,
        val holder: BuzzSearchNormalSugVH,
        val item: WordSuggestion,
        val wordFilling: (data: String) -> Unit,
        val eventParams: EventParams,
        val wordSelect: (data: String, sugType: String) -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // When the view's context yields no activity, the view-model update is skipped, but
            // the click event and the word selection below still run.
            holder.view.context?.getActivity()?.also {
                // Scoping the provider to the activity returns the BuzzSearchViewModel instance
                // shared across that activity, so observers of queryData there see this value.
                ViewModelProviders.of(it).get(
                    BuzzSearchViewModel::class.java
                ).queryData.value = "sug"
            }
            EventReporter.report(BuzzStatEvents.SugClickEvent(eventParams))
            wordSelect(data, "sugg")
        }
    }

    class HintFillClickListener(
        val data: String,
        val holder: BuzzSearchNormalSugVH,
        val item: WordSuggestion,
        val wordFilling: (data: String) -> Unit,
        val eventParams: EventParams,
        val wordSelect: (data: String, sugType: String) -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            wordFilling(data)
        }
    }
}
