package com.ss.android.buzz.feed.card.albumfeed

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.card.albumfeed.model.BuzzProfileAlbumItem
import com.ss.android.buzz.feed.card.albumfeed.view.BuzzProfileAlbumCardView
import com.ss.android.buzz.feed.card.albumfeed.view.BuzzProfileAlbumViewHolder
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.buzz.feed.data.BaseFeedItem
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Card binder for profile album cells. The base binder handles impressions through the given group
 * and manager.
 */
class BuzzProfileAlbumCardBinder(val eventParamHelper: EventParams, val option: BuzzProfileAlbumOption, impressionGroup: ImpressionGroup, impressionManager: ImpressionManager<EventRecord>) : ImpressionItemViewBinder(impressionGroup, impressionManager) {
  fun bindHolder(holder: BuzzProfileAlbumViewHolder, item: BuzzProfileAlbumItem) {
    super.bind(holder, item)
    holder.bindData(item)
  }

  override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): FeedViewHolder<*> {
    // If the inflated root is not a BuzzProfileAlbumCardView, the card is built in code, so the
    // holder always gets the type it needs.
    val itemView = inflater.inflate(R.layout.h_, parent, false) as? BuzzProfileAlbumCardView ?: BuzzProfileAlbumCardView(parent.context)
    return BuzzProfileAlbumViewHolder(itemView, option, eventParamHelper)
  }

  /**
   * Both overloads cast without checks. Any other holder or item type throws ClassCastException.
   */
  override fun bind(holder: FeedViewHolder<*>, item: FeedItem) = bindHolder(holder as BuzzProfileAlbumViewHolder, item as BuzzProfileAlbumItem)

  override fun bind(holder: FeedViewHolder<*>, item: BaseFeedItem) = bindHolder(holder as BuzzProfileAlbumViewHolder, item as BuzzProfileAlbumItem)
}
