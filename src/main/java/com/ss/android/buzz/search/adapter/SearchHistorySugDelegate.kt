/*
 * Binds a TextSuggestion into an inflated history-suggestion row and reports a SugShowEvent each
 * time a row is bound. When the item carries data, the hint text is highlighted through
 * sugHighLight and the icon is set and tinted. Two listeners are then attached: the filling
 * button's passes the data to wordFilling, and the row's reports a click and calls wordSelect.
 * Without data the row shows only the plain text and both listeners are removed. The onBindView
 * callback receives each row view before any of this.
 */
package com.ss.android.buzz.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.color.sugHighLight
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.search.model.SearchSuggestion
import com.ss.android.buzz.search.model.TextSuggestion
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import me.drakeet.multitype.ItemViewBinder

class SearchHistorySugDelegate(
    private val eventParamHelper: EventParams,
    private val wordSelect: (word: String, enterFrom: String) -> Unit,
    private val wordFilling: (word: String) -> Unit,
    private val onBindView: (View?) -> Unit
) : ItemViewBinder<TextSuggestion, SearchHistorySugViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SearchHistorySugViewHolder {
        // Layout of a search history suggestion row
        val view = inflater.inflate(2131493203, parent, false)
        return SearchHistorySugViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchHistorySugViewHolder, item: TextSuggestion) {
        onBindView.invoke(holder.view)
        // These params are built from eventParamHelper under this view holder's class name and are
        // shared by the show event here and the row's click listener, so both report the same word
        // fields.
        val eventParams = EventParams(
            eventParamHelper,
            SearchHistorySugViewHolder::class.java.name
        ).apply {
            putString("enter_profile_click_by", BuzzStatEvents.EnterHomepageEvent.sSource, false)
            putString("topic_click_position", "sug", false)
            // A null id is reported as 0.
            putLong("word_id", item.id ?: 0L)
            putString("raw_query", item.text, false)
        }
        EventReporter.report(BuzzStatEvents.SugShowEvent(eventParams))
        item.data?.run {
            // The cast throws ClassCastException for any TextSuggestion that is not a
            // SearchSuggestion.
            val suggestion = item as SearchSuggestion
            holder.view.findViewById<SSTextView>(R.id.search_history_sug_hint)!!.apply {
                this@run.sugHighLight(suggestion, this)
            }

            holder.view.findViewById<SSImageView>(R.id.search_history_sug_icon)!!.apply {
                setImageResource(R.drawable.adv)
                setColorFilter(holder.view.context.resources.getColor(R.color.f9))
            }

            holder.view.findViewById<SSImageView>(R.id.search_history_sug_filling)!!.setOnClickListener(
                SearchHistorySugFillingListener(
                    this,
                    holder,
                    item,
                    wordFilling,
                    eventParams,
                    wordSelect
                )
            )
            holder.view.setOnClickListener(
                SearchHistorySugItemClickListener(
                    this,
                    holder,
                    item,
                    wordFilling,
                    eventParams,
                    wordSelect
                )
            )
        } ?: run {
            // Clearing both listeners keeps a recycled row from firing callbacks with an earlier
            // item's data.
            holder.view.findViewById<SSTextView>(R.id.search_history_sug_hint)?.text = item.text
            holder.view.findViewById<SSImageView>(R.id.search_history_sug_filling)?.setOnClickListener(null)
            holder.view.setOnClickListener(null)
        }
    }
}
