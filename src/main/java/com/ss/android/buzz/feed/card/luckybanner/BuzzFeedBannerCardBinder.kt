/*
 * Binds lucky-draw banner cards in the feed and reports a banner show event each time a card's
 * view is attached to the window. A bind first registers the impression through the base binder
 * and then fills the holder. After that it swaps the item view's attach listener for a new one
 * that captures the current item. The WeakHashMap maps each view to its current listener, so
 * rebinding a recycled view replaces the listener instead of stacking another one. The weak keys
 * also let dropped views be collected without cleanup.
 */
package com.ss.android.buzz.feed.card.luckybanner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

class BuzzFeedBannerCardBinder(
  val eventParamHelper: EventParams,
  impressionGroup: ImpressionGroup,
  impressionManager: ImpressionManager<EventRecord>,
  val config: BuzzFeedBannerConfig
) : ImpressionItemViewBinder<BuzzFeedBannerData, BuzzFeedBannerViewHolder>(impressionGroup, impressionManager) {
  // Listener added to each item view, so the next bind of that view can remove it first.
  private val attachStateListeners = WeakHashMap<View, View.OnAttachStateChangeListener>()

  override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): BuzzFeedBannerViewHolder {
    // The cast expects the root of R.layout.dw to be a BuzzFeedBannerCardView and throws
    // otherwise. Holder params are keyed by this binder's class name.
    return BuzzFeedBannerViewHolder(inflater.inflate(R.layout.dw, parent, false) as BuzzFeedBannerCardView,
      EventParams(eventParamHelper, BuzzFeedBannerCardBinder::class.java.name), config)
  }

  override fun bindData(holder: BuzzFeedBannerViewHolder, item: BuzzFeedBannerData) {
    super.bindData(holder, item)
    holder.bind(item)
    // Without this removal, a recycled view would report one show event for each bind it had been
    // through.
    attachStateListeners[holder.itemView]?.also {
      holder.itemView.removeOnAttachStateChangeListener(it)
    }
    // Reports a banner show event every time the card gets attached to the window.
    val attachStateListener = object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View) {
        // The search placement, chosen by luck_draw_position, reports SearchBannerShow. Any other
        // value, including a missing one, reports FeedBannerShow. In both events a null opeUrl is
        // sent as an empty string.
        if (eventParamHelper.getString("luck_draw_position") == "luck_draw_search") {
          BuzzStatEvents.SearchBannerShow().apply {
            this.bannerType = "lucky_draw"
            this.url = item.article.opeUrl.orEmpty()
          }.apply {
            EventReporter.report(this)
          }
        } else {
          BuzzStatEvents.FeedBannerShow().apply {
            banner_type = "lucky_draw"
            url = item.article.opeUrl.orEmpty()
          }.apply {
            EventReporter.report(this)
          }
        }
      }

      override fun onViewDetachedFromWindow(v: View) {
      }
    }
    holder.itemView.addOnAttachStateChangeListener(attachStateListener)
    attachStateListeners[holder.itemView] = attachStateListener
  }
}
