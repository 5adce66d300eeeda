/*
 * Binds WordSuggestion items to suggestion rows in a multitype list. Each bind calls onBindView on
 * the row and builds an EventParams child of eventParamHelper that carries the word's id and text.
 * It then reports a show event. When the item has data, the binder highlights the text and tints
 * the search icon. It also attaches HintFillClickListener to the fill icon and
 * SugSelectClickListener to the row, and both share that EventParams. Otherwise both listeners are
 * cleared, so a recycled row does not keep the previous item's actions.
 */
package com.ss.android.buzz.search.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.color.sugHighLight
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.search.model.SearchSuggestion
import com.ss.android.buzz.search.model.WordSuggestion
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import me.drakeet.multitype.ItemViewBinder

class NormalSugViewBinder(
    val eventParamHelper: EventParams,
    val wordSelect: (data: String, sugType: String) -> Unit,
    val wordFilling: (data: String) -> Unit,
    val onBindView: (View) -> Unit
) : ItemViewBinder<WordSuggestion, BuzzSearchNormalSugVH>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BuzzSearchNormalSugVH {
        val view = inflater.inflate(R.layout.il, parent, false)
        return BuzzSearchNormalSugVH(view)
    }

    override fun onBindViewHolder(holder: BuzzSearchNormalSugVH, item: WordSuggestion) {
        onBindView(holder.view)
        EventParams(eventParamHelper, BuzzSearchNormalSugVH::class.java.name).apply params@{
            putString("enter_profile_click_by", BuzzStatEvents.EnterHomepageEvent.sSource, false)
            putString("topic_click_position", "sug", false)
            // A missing id is reported as 0.
            putLong("word_id", item.id ?: 0)
            putString("raw_query", item.text, false)
            // The show event is reported each time the row is bound, so binding the same item
            // again reports again.
            EventReporter.report(BuzzStatEvents.SugShowEvent(this))
            // Without data, this bind sets no highlight or icon and clears the click listeners.
            item.data?.also { data ->
                val sugSearchSuggestion = item as SearchSuggestion
                // The !! makes a layout without this id fail at bind time with a
                // NullPointerException.
                holder.view.findViewById<SSTextView>(R.id.search_normal_sug_hint)!!.apply {
                    data.sugHighLight(sugSearchSuggestion, this)
                }
                holder.view.findViewById<SSImageView>(R.id.search_normal_sug_icon)!!
                    .apply {
                        setImageResource(R.drawable.ahf)
                        setColorFilter(Color.parseColor("#9CA4AE"))
                    }
                holder.view.findViewById<SSImageView>(R.id.search_normal_sug_filling)!!
                    .apply {
                        // A new listener is created on each bind and captures this item's data and
                        // params, so it replaces the listener left from the row's earlier item.
                        setOnClickListener(
                            BuzzSearchNormalSugVH.HintFillClickListener(
                                data,
                                holder,
                                item,
                                wordFilling,
                                eventParams = this@params,
                                wordSelect = wordSelect
                            )
                        )
                    }

                holder.view.apply {
                    setOnClickListener(
                        BuzzSearchNormalSugVH.SugSelectClickListener(
                            data,
                            holder,
                            item,
                            wordFilling,
                            eventParams = this@params,
                            wordSelect = wordSelect
                        )
                    )
                }
            } ?: run {
                holder.view.setOnClickListener(null)
                // Uses ?. here, unlike the data branch, so a layout without the fill icon does not
                // throw when the listeners are cleared.
                holder.view.findViewById<SSImageView>(R.id.search_normal_sug_filling)?.setOnClickListener(null)
            }
        }
    }
}
