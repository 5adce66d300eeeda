/*
 * Shows a hot-word tile with an icon chosen by trend type on a background colour derived from the
 * word's text, and handles taps on it. SnapshotClickListener uses the item's type and link to open
 * either the search page or a topic. It then reports a click event with the holder's shared event
 * parameters, the item's id and impression id, and the trend class fixed when the listener was
 * built. loadSnapshot sets the image, scale type and background of the hotword_snapshot view each
 * time it is called.
 */
package com.ss.android.buzz.topic.categorytab.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.util.openTopicDetail
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.roundcorner.RoundCornerImageView
import kotlin.math.abs

class HotWordSnapshotHolder(val rootView: View, val typeface: Typeface, val context: Context?, val eventParamHelper: EventParams)
    : RecyclerView.ViewHolder(rootView) {
    /**
     * Nine background colours; loadSnapshot picks one from the text's hash, so the same text
     * always gets the same colour.
     */
    val snapshotColors = arrayOf("#803679", "#2B3267", "#9D2B2B", "#2A655B",
            "#C40063", "#FFB100", "#D35206", "#835133", "#8F7F42")

    class SnapshotClickListener(private val holder: HotWordSnapshotHolder, private val data: BuzzHotWordsData,
                                private val context: Context?, private val trendClass: String) : View.OnClickListener {

        // Navigation and reporting are independent: for a type other than 1 or 2 nothing opens,
        // but the click event is still reported.
        override fun onClick(view: View) {
            // trend_type 1 opens the search page, 2 opens the topic
            when (data.type) {
                1 -> {
                    SmartRouter.buildRoute(context, "//buzz/search")
                            .withParam("from", "recommend")
                            .withParam("extra_search_data", data.text)
                            .withEventHelper(holder.eventParamHelper)
                            .open()
                }
                2 -> {
                    if (!TextUtils.isEmpty(data.link)) {
                        SchemaRouter.INSTANCE.openUrl(context!!, data.link!!, eventHelper = holder.eventParamHelper)
                    } else {
                        openTopicDetail(data, context, holder.eventParamHelper)
                    }
                }
            }
            // The click event is built after the route has been opened, with the trend class
            // passed in at construction rather than one worked out from the item.
            EventReporter.report(BuzzStatEvents.HeloTrendsClickEvent(holder.eventParamHelper).apply {
                trendId = data.id
                this.trendClass = this@SnapshotClickListener.trendClass
                imprId = data.impressionId
            })
        }
    }

    /**
     * Any type but 2, including null, gets the first drawable; only type 2 gets the second.
     */
    fun loadSnapshot(type: Int?, text: String) {
        if (type != 2) {
            rootView.findViewById<RoundCornerImageView>(R.id.hotword_snapshot)!!.setImageResource(R.drawable.adx)
        } else {
            rootView.findViewById<RoundCornerImageView>(R.id.hotword_snapshot)!!.setImageResource(R.drawable.aio)
        }
        rootView.findViewById<RoundCornerImageView>(R.id.hotword_snapshot)!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The remainder is taken before abs, so the index stays within 0..8 even for a negative
        // hash or Int.MIN_VALUE; for example, a hash whose remainder is -4 gives index 4, #C40063.
        rootView.findViewById<RoundCornerImageView>(R.id.hotword_snapshot)!!.setBackgroundColor(Color.parseColor(snapshotColors[abs(text.hashCode() % snapshotColors.size)]))
    }
}
