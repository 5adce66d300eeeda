/*
 * Shows up to three operation entries side by side in left, center and right slots from one
 * CellBlock. bind first hides every slot's views, then passes each of the first three CellData
 * entries to bindCell. bindCell reveals the icon, and the label, title and click area when their
 * fields exist. A click reports tracking events, writes entrance keys into the shared tracker and
 * opens the route through SchemaRouter. Each present entry is also registered for impressions
 * against its slot's ImpressionEmptyView.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionEmptyView
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionHost
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.discover.model.CellData
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.application.app.image.loadImage
import com.ss.android.framework.imageloader.base.request.RoundedCornersParams
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.dipToPx

/**
 * The layout is inflated once in the superclass constructor call, and every findViewById in bind
 * searches this same item view.
 */
class DiscoverOperationViewHolder(
    val inflater: LayoutInflater,
    parent: ViewGroup,
    private val statisticTracker: EventParams?,
    private val impressionGroup: ImpressionGroup,
    private val impressionManager: ImpressionManager<EventRecord>,
    private val shadowDisable: Boolean
): FeedViewHolder<CellBlock>(inflater.inflate(R.layout.n4, parent, false)) {

    /**
     * Holders are recycled, so every slot view is reset to GONE before binding. A missing entry or
     * a null field then stays hidden instead of showing the previous item's content. The !! calls
     * assume all twelve ids exist in R.layout.n4.
     */
    override fun bind(data: CellBlock) {
        val iconLeft = itemView.findViewById<SSImageView>(R.id.operation_icon_left)!!.apply {
            this.visibility = View.GONE
        }
        val labelLeft = itemView.findViewById<SSImageView>(R.id.operation_label_left)!!.apply {
            this.visibility = View.GONE
        }
        val titleLeft = itemView.findViewById<SSTextView>(R.id.operation_title_left)!!.apply {
            this.visibility = View.GONE
        }
        val clickLeft = itemView.findViewById<View>(R.id.operation_click_left)!!.apply {
            this.visibility = View.GONE
        }
        val iconCenter = itemView.findViewById<SSImageView>(R.id.operation_icon_center)!!.apply {
            this.visibility = View.GONE
        }
        val labelCenter = itemView.findViewById<SSImageView>(R.id.operation_label_center)!!.apply {
            this.visibility = View.GONE
        }
        val titleCenter = itemView.findViewById<SSTextView>(R.id.operation_title_center)!!.apply {
            this.visibility = View.GONE
        }
        val clickCenter = itemView.findViewById<View>(R.id.operation_click_center)!!.apply {
            this.visibility = View.GONE
        }
        val iconRight = itemView.findViewById<SSImageView>(R.id.operation_icon_right)!!.apply {
            this.visibility = View.GONE
        }
        val labelRight = itemView.findViewById<SSImageView>(R.id.operation_label_right)!!.apply {
            this.visibility = View.GONE
        }
        val titleRight = itemView.findViewById<SSTextView>(R.id.operation_title_right)!!.apply {
            this.visibility = View.GONE
        }
        val clickRight = itemView.findViewById<View>(R.id.operation_click_right)!!.apply {
            this.visibility = View.GONE
        }

        // Shadows are only ever hidden here and never set visible again. Because shadowDisable is
        // fixed for the holder's life, a holder either always hides them or never touches them.
        if (shadowDisable) {
            itemView.findViewById<View>(R.id.operation_shadow_left)!!.visibility = View.GONE
            itemView.findViewById<View>(R.id.operation_shadow_center)!!.visibility = View.GONE
            itemView.findViewById<View>(R.id.operation_shadow_right)!!.visibility = View.GONE
        }
        // With no cell list the whole row stays hidden and no impression is bound.
        val cell = data.cellData ?: return

        // Index 0 maps to the left slot and empty_1, 1 to center and empty_2, and 2 to right and
        // empty_3. Entries past index 2 are ignored, and a list of two entries leaves the right
        // slot hidden.
        cell.getOrNull(0)?.let {
            bindCell(
                impressionView = itemView.findViewById<ImpressionEmptyView>(R.id.empty_1)!!,
                iconView = iconLeft,
                labelView = labelLeft,
                titleView = titleLeft,
                clickView = clickLeft,
                cell = it
            )
        }

        cell.getOrNull(1)?.let {
            bindCell(
                impressionView = itemView.findViewById<ImpressionEmptyView>(R.id.empty_2)!!,
                iconView = iconCenter,
                labelView = labelCenter,
                titleView = titleCenter,
                clickView = clickCenter,
                cell = it
            )
        }

        cell.getOrNull(2)?.let {
            bindCell(
                impressionView = itemView.findViewById<ImpressionEmptyView>(R.id.empty_3)!!,
                iconView = iconRight,
                labelView = labelRight,
                titleView = titleRight,
                clickView = clickRight,
                cell = it
            )
        }

    }

    /**
     * Fills one slot from one CellData. The icon always becomes visible, while the label, title
     * and click area appear only when their fields are non-null.
     */
    private fun bindCell(
        impressionView: ImpressionHost,
        iconView: SSImageView,
        labelView: SSImageView,
        titleView: SSTextView,
        clickView: View,
        cell: CellData
    ) {
        iconView.visibility = View.VISIBLE
        // With a cover the image loads with a 6 dp radius and drawable qp passed as an integer
        // option. Without a cover, qp itself is loaded at the same radius.
        if (cell.cover != null) {
            iconView.enableRetain()
                .setRadius(6.dipToPx(itemView.context))
                .setIntegerOption(R.drawable.qp)
                .loadImage(cell.cover)
        } else {
            iconView.enableRetain()
                .setRadius(6.dipToPx(itemView.context))
                .loadResource(R.drawable.qp)
        }
        // The label gets 6 dp rounding on the first and third corner arguments and 0 on the other
        // two; a null label keeps the view hidden.
        cell.label.let {
            if (it != null) {
                labelView.visibility = View.VISIBLE
                labelView
                    .withParams(RoundedCornersParams()
                        .setCorners(6.dipToPx(itemView.context),
                            0f, 6.dipToPx(itemView.context), 0f))
                    .loadImage(cell.label)
                if (cell.label == null) {
                    labelView.visibility = View.GONE
                }
            } else {
                labelView.visibility = View.GONE
            }
        }

        // No else branch is needed, because a null title leaves the view GONE from the reset in
        // bind.
        cell.title.let {
            if (it != null) {
                titleView.visibility = View.VISIBLE
                titleView.text = it
            }
        }

        // Without a routeUrl the click area stays GONE, so the slot cannot be tapped.
        cell.routeUrl?.let {
            clickView.visibility = View.VISIBLE
            clickView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Every click first reports the explore-more event, with the cell's pointType
                    // as category and pointValue as name.
                    val event = StatisticEventUtils.TopicSquareExploreMoreClick()
                    event.category = cell.pointType
                    event.name = cell.pointValue
                    EventReporter.report(event)
                    // Only these four point values also report entering an aggregation page, with
                    // pointValue as its argument.
                    when (cell.pointValue) {
                        "movies",
                        "status",
                        "game",
                        "tv_shows" -> {
                        EventReporter.report(BuzzStatEvents.EnterAggregationPage(cell.pointValue ?: ""))
                    }
                    }
                    // These keys are written onto the one tracker object shared by every holder
                    // this binder created, not onto a per-click copy. For example, a "cricket"
                    // click sets cricket_entrance_position to topic_square before the route opens.
                    when (cell.pointValue) {
                        "trending" -> {
                            statisticTracker?.putString("enter_trends_list_position", "topic_square", false)
                        }
                        "cricket" -> {
                            statisticTracker?.putString("cricket_entrance_position", "topic_square", false)
                        }
                        "discover_people" -> {
                            statisticTracker?.putString("show_stage", "topic_square", false)
                        }
                    }
                    // apply returns the same tracker after adding topic_click_position, so the
                    // router receives the shared instance, or null when no tracker was given.
                    SchemaRouter.INSTANCE.openUrl(itemView.context, cell.routeUrl,
                        eventHelper = statisticTracker?.apply {
                            putString("topic_click_position", "topic_square", false)
                        })
                }
            })
        }
        // This runs for each present entry whether or not it has a route, tying the CellData to
        // its slot's ImpressionEmptyView within the shared impression group.
        impressionManager.bindImpression(impressionGroup, cell, impressionView)
    }

    companion object {
    }
}
