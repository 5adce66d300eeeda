/*
 * Binds one CellBlock to the cycling banner pager. It sets the indicators and delay from the
 * cells, installs a click handler that reports events, tags the shared event params and opens the
 * tapped banner's URL, then feeds the pager one BannerItem per cell. Impressions are bound only
 * for the first cell, and only when the row view is an ImpressionHost.
 */
package com.ss.android.buzz.discover.view

import android.os.Bundle
import android.view.View
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionHost
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.application.app.cycleviewpager.BannerItem
import com.ss.android.application.app.cycleviewpager.BaseCycleViewPager
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event2.EventParams

class DiscoverBannerViewHolder(
    itemView: View,
    private val impressionGroup: ImpressionGroup,
    private val impressionManager: ImpressionManager<EventRecord>,
    private val eventTracker: EventParams?
) : FeedViewHolder<CellBlock>(itemView) {

    override fun bind(data: CellBlock) {
        // cellData must be non-null, as the !! throws otherwise. The click handler set below
        // captures this list, so clicks index into the cells of the latest bind.
        val cellData = data.cellData!!
        // With 3 cells the pager gets both indicator drawables; with 1 or 0 the indicator is
        // hidden.
        if (cellData.size > 1) {
            itemView.findViewById<TopicBannerViewPagerBase>(R.id.discoverBanner)!!.setIndicatorDrawables(R.drawable.ri, R.drawable.rj)
        } else {
            itemView.findViewById<TopicBannerViewPagerBase>(R.id.discoverBanner)!!.hideIndicator()
        }
        // The child count is read before this bind's setData call, so the delay is set only when
        // the pager already holds child views.
        if (itemView.findViewById<TopicBannerViewPagerBase>(R.id.discoverBanner)!!.childCount > 0) {
            itemView.findViewById<TopicBannerViewPagerBase>(R.id.discoverBanner)!!.setDelay(3000)
        }

        itemView.findViewById<TopicBannerViewPagerBase>(R.id.discoverBanner)!!.setItemOnClickListener(object: BaseCycleViewPager.OnItemClickListener {
            override fun onItemClick(info: BannerItem?, pos: Int, view: View?) {
                // pos indexes cellData directly and relies on the pager's positions matching the
                // list built below. An empty list is skipped, since the pager then only holds one
                // blank item.
                if (cellData.isNotEmpty()) {
                    val item = cellData[pos]
                    val curentEvent = StatisticEventUtils.TopicSquareExploreMoreClick()
                    curentEvent.category = item.pointType
                    EventReporter.report(curentEvent)
                    // Category topics report an extra click event
                    when (item.pointValue) {
                        "movies", "status", "game", "tv_shows" ->
                            EventReporter.report(BuzzStatEvents.TopicSquareCategoryClick(item.pointValue))
                    }
                    // 特殊topic跳转事件对齐
                    when (item.pointValue) {
                        "trending" -> eventTracker?.putString("enter_trends_list_position", "topic_square", false)
                        "cricket" -> eventTracker?.putString("cricket_entrance_position", "topic_square", false)
                        "discover_people" ->  eventTracker?.putString("show_stage", "topic_square", false)
                    }

                    // info must be non-null here. Its directUrl opens with extra_from set to
                    // topic_square, and the same eventTracker object, now also carrying
                    // topic_click_position, goes to the router.
                    SchemaRouter.INSTANCE.openUrl(itemView.context, info!!.directUrl, Bundle().apply {
                        putString("extra_from","topic_square")
                    }, false, eventTracker?.apply { putString("topic_click_position", "topic_square", false) })
                }
            }
        })
       itemView.findViewById<TopicBannerViewPagerBase>(R.id.discoverBanner)!!.setItemOnShowListener(BannerItemShowListener)

        // Each cell becomes a BannerItem of its first cover URL and route URL, with empty strings
        // for missing values; no cells yields a single blank item.
        val list = if (cellData.isNotEmpty()) {
            cellData.map {
                BannerItem(it.cover?.getFirstUrl() ?: "", it.routeUrl ?: "")
            }
        } else {
            listOf(BannerItem("", ""))
        }
        itemView.findViewById<TopicBannerViewPagerBase>(R.id.discoverBanner)!!.setData(list, 0)

        val host = itemView as? ImpressionHost
        if (host != null) {
            cellData.getOrNull(0)?.let {
                impressionManager.bindImpression(impressionGroup, it, host)
            }
        }
    }
    object BannerItemShowListener :BaseCycleViewPager.OnItemShowListener {
        override fun onItemShow(bi: BannerItem?) {
        }
    }
}
