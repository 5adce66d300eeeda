/*
 * Creates and binds the trend rows of the category tab's list for BuzzHotWordsData items.
 * onCreateViewHolder builds a TrendsListView row and wraps it in a TrendViewHolder with the
 * binder's typefaces, context and event parameters. onBindViewHolder then attaches a
 * TrendClickListener, fills the row and reports a show event, using the same trend class for the
 * listener and the event.
 */
package com.ss.android.buzz.topic.categorytab.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.view.TrendsListView
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils
import me.drakeet.multitype.ItemViewBinder

class HotWordsViewBinder(val context: Context?, val typeface1: Typeface, val typeface2: Typeface, val eventParamHelper: EventParams) :
        ItemViewBinder<BuzzHotWordsData, TrendViewHolder>() {
    override fun onBindViewHolder(holder: TrendViewHolder, item: BuzzHotWordsData) {
        // layoutPosition is handed to the row's bindItem as the item's position.
        val position = holder.layoutPosition
        // trend_type 2 is a topic, anything else counts as a plain trend
        val trendClass = if (item.type != 2) {
            "trends"
        } else {
            "topic"
        }
        // A new listener is set on each bind, replacing the one left from the row's previous item.
        holder.rootView.setOnClickListener(TrendViewHolder.TrendClickListener(holder, item, context, trendClass))

        (holder.rootView as? TrendsListView)?.bindItem(holder.typeface1, holder.typeface2, item, position, true)
        // Reported on every bind, so an item scrolled back into view is reported again.
        EventReporter.report(BuzzStatEvents.HeloTrendsShowEvent(holder.eventParamHelper).apply {
            trendId = item.id
            this.trendClass = trendClass
            imprId = item.impressionId
        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TrendViewHolder {
        val trendsListView = TrendsListView(inflater.context)
        // Rows are full width and 52 dp high, with 12 dp side margins and 6 dp above.
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(52).toInt())
        params.setMargins(ScreenUtils.dpToPx(12).toInt(), ScreenUtils.dpToPx(6).toInt(), ScreenUtils.dpToPx(12).toInt(), 0)
        trendsListView.layoutParams = params
        trendsListView.setBackgroundResource(R.drawable.gy)
        // The holder's typefaces come from here, and onBindViewHolder reads them back from the
        // holder.
        return TrendViewHolder(trendsListView, typeface1, typeface2, context, eventParamHelper)
    }
}
