/*
 * Holds a trend row with the typefaces, context and event parameters the binder gives it, and
 * defines the tap handling for that row. TrendClickListener routes a tap by the item's trend type
 * to the search page, to a link, or to the topic detail. It then reports a click event with the
 * item's id, impression id and the trend class it was built with. Routing and reporting both use
 * the holder's event parameters.
 */
package com.ss.android.buzz.topic.categorytab.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.util.openTopicDetail
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

class TrendViewHolder(val rootView: View, val typeface1: Typeface, val typeface2: Typeface,
                      val context: Context?, val eventParamHelper: EventParams)
    : RecyclerView.ViewHolder(rootView) {
    class TrendClickListener(private val viewHolder: TrendViewHolder, private val data: BuzzHotWordsData,
                             private val context: Context?, private val trendClass: String) : View.OnClickListener {
        /**
         * A type other than 1 or 2, including null, opens nothing but is still reported as a
         * click.
         */
        override fun onClick(v: View?) {
            // trend_type 1 opens the search page, 2 opens the topic
            when (data.type) {
                1 -> {
                    // The item's text is passed as the search query, tagged as coming from
                    // recommend.
                    SmartRouter.buildRoute(context, "//buzz/search")
                            .withParam("from", "recommend")
                            .withParam("extra_search_data", data.text)
                            .withEventHelper(viewHolder.eventParamHelper)
                            .open()
                }
                2 -> {
                    if (!TextUtils.isEmpty(data.link)) {
                        // When the link is non-empty but the context is null, nothing opens; only
                        // an empty link falls through to openTopicDetail.
                        data.link?.let { url ->
                            context?.let { c ->
                                SchemaRouter.INSTANCE.openUrl(c, url, eventHelper = viewHolder.eventParamHelper)
                            }
                        }
                    } else {
                        openTopicDetail(data, context, viewHolder.eventParamHelper)
                    }
                }
            }
            // The click is reported after any navigation call returns.
            viewHolder.let { vh ->
                EventReporter.report(BuzzStatEvents.HeloTrendsClickEvent(vh.eventParamHelper).apply {
                    trendId = data.id
                    this.trendClass = this@TrendClickListener.trendClass
                    imprId = data.impressionId
                })
            }
        }
    }

}
