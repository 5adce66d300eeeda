/*
 * Binds a HotWordsList into a BuzzSearchHintListView as a flexbox of trend chips under a titled
 * header. Each bind clears the flexbox and keeps at most the last six words. For each kept word it
 * builds a BuzzSearchHintView, sets its icon, reports a trends impression and attaches a
 * HotWordClickListener carrying the word, the view, the event params and wordSelect. The header
 * then gets its title style and text and hides the delete control. It also shows a "more" link
 * whose TrendsHeaderClickListener receives the view and the event params.
 */
package com.ss.android.buzz.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.google.android.flexbox.FlexboxLayout
import com.ss.android.buzz.search.model.HotWordsList
import com.ss.android.buzz.search.view.BuzzSearchHintListView
import com.ss.android.buzz.search.view.BuzzSearchHintView
import com.ss.android.buzz.search.view.HotWordClickListener
import com.ss.android.buzz.search.view.TrendsHeaderClickListener
import com.ss.android.buzz.search.entity.BuzzSearchHistory
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import me.drakeet.multitype.ItemViewBinder

class SearchHotWordsDelegate(
    private val eventParamHelper: EventParams,
    private val wordSelect: (word: String, enterFrom: String) -> Unit
) : ItemViewBinder<HotWordsList, GenericViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GenericViewHolder {
        val view = BuzzSearchHintListView(inflater.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return GenericViewHolder(view)
    }

    override fun onBindViewHolder(holder: GenericViewHolder, item: HotWordsList) {
        val flexView = holder.itemView as BuzzSearchHintListView
        flexView.apply {
            val sourceList = item.hotWords
            configureFlexbox()
            findViewById<FlexboxLayout>(R.id.rv_flex)!!.removeAllViews()
            // Only the last six hot words are shown
            val showList = if (sourceList.size > 6) {
                // For example, with nine hot words the chips are the 4th through 9th; with six or
                // fewer, all are shown in their original order.
                sourceList.takeLast(6)
            } else {
                sourceList
            }
            showList.forEach {
                val hintView = BuzzSearchHintView(context)
                // The chip text size is set to 12 sp after the hint view is built.
                hintView.findViewById<TextView>(R.id.tv_search_hint)!!.textSize = 12f
                hintView.findViewById<TextView>(R.id.tv_search_hint)!!.text = it.text
                hintView.findViewById<SSImageView>(R.id.iv_search_type)!!.visibility = View.VISIBLE
                // A tag of 1 shows the kj drawable; a null or other tag lets bindItem set up the
                // chip from a BuzzSearchHistory made of the word's text and 1L.
                if (it.tag != null && it.tag == 1) {
                    hintView.findViewById<SSImageView>(R.id.iv_search_type)!!
                        .setImageResource(R.drawable.kj)
                } else {
                    hintView.bindItem(
                        BuzzSearchHistory(
                            it.text,
                            1L
                        )
                    )
                }
                val map = mapOf(
                    "trend_class" to if (it.type != null && it.type == 1) "trends" else "topic",
                    "position" to "pre_search_page_trends",
                    "trend_id" to it.id,
                    "impr_id" to it.impressionId
                )
                // An impression is reported for every chip at each bind, so rebinding the same
                // list reports it again.
                flexView.reportTrendsImpression(it, eventParamHelper)
                hintView.setOnClickListener(
                    HotWordClickListener(
                        it,
                        flexView,
                        eventParamHelper,
                        wordSelect
                    )
                )
                findViewById<FlexboxLayout>(R.id.rv_flex)!!.addView(hintView)
            }
            applyTitleStyle()
            findViewById<TextView>(R.id.tv_flex_title)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_flex_title)!!.text = resources.getText(R.string.lw)
            // The delete control is hidden, so this header offers only the "more" link.
            findViewById<FrameLayout>(R.id.iv_flex_delete)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_flex_more)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_flex_more)!!.setOnClickListener(
                TrendsHeaderClickListener(flexView, eventParamHelper)
            )
        }
    }
}
