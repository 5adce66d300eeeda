/*
 * Base binder for feed cards that track impressions. Each bind registers the bound item with the
 * impression manager under this binder's impression group, using the holder's item view as host. A
 * subclass that overrides bindData must call super to keep that registration.
 */
package com.ss.android.buzz.feed.card.impression

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.article.common.impression.ImpressionHost
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.feed.data.FeedItem

/**
 * Both are vars, so later binds can use a different group or manager set after construction.
 */
abstract class ImpressionItemViewBinder<D : FeedItem, V : FeedViewHolder<D>>(var impressionGroup: ImpressionGroup, var impressionManager: ImpressionManager<EventRecord>) : AbstractFeedCardBinder<D, V>() {
  override fun bindData(holder: V, data: D) {
    // The holder's itemView must implement ImpressionHost, or this cast throws ClassCastException
    // on every bind.
    impressionManager.bindImpression(impressionGroup, data, holder.itemView as ImpressionHost)
  }
}
