/*
 * Binds profile album feed items into square card holders on top of the impression-tracking binder
 * it extends. createHolder gives every holder the same option and EventParams instance, so all
 * cards from one binder write into and report from one shared parameter object. bindData runs the
 * base binding before handing the item to the holder.
 */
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
import com.ss.android.framework.statistic.event2.EventParams

class BuzzProfileAlbumCardBinder(val eventParamHelper: EventParams, val option: BuzzProfileAlbumOption, impressionGroup: ImpressionGroup, impressionManager: ImpressionManager<EventRecord>) : ImpressionItemViewBinder<BuzzProfileAlbumItem, BuzzProfileAlbumViewHolder>(impressionGroup, impressionManager) {
  override fun bindData(holder: BuzzProfileAlbumViewHolder, item: BuzzProfileAlbumItem) {
    super.bindData(holder, item)
    holder.bind(item)
  }

  override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): BuzzProfileAlbumViewHolder {
    // Falls back to building the card in code when the inflated root is not a
    // BuzzProfileAlbumCardView, so the holder always gets the type it needs.
    val itemView = inflater.inflate(R.layout.h_, parent, false) as? BuzzProfileAlbumCardView ?: BuzzProfileAlbumCardView(parent.context)
    return BuzzProfileAlbumViewHolder(itemView, option, eventParamHelper)
  }
}
