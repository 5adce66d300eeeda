package com.ss.android.buzz.status.doublelist.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.status.doublelist.DoubleListCallback
import com.ss.android.buzz.status.doublelist.item.DoubleListActionBar
import com.ss.android.buzz.status.doublelist.item.DoubleListItem
import com.ss.android.buzz.status.doublelist.view.BuzzStatusVerticalView
import com.ss.android.buzz.status.doublelist.viewholder.BuzzStatusVerticalViewHolder
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.PayloadUtils

class BuzzVerticalListCardBinder(
    private val impressionGroup: ImpressionGroup,
    private val impressionManager: ImpressionManager<EventRecord>,
    private val config: DoubleListActionBar,
    private val mEventParamHelper: EventParams,
    private val mDoubleListCallback: DoubleListCallback
) : ImpressionItemViewBinder<FeedViewHolder<*>, FeedItem>(impressionGroup, impressionManager) {

    override fun bindItem(holder: FeedViewHolder<*>, item: FeedItem) {
        // These casts throw ClassCastException if this binder gets any other holder or item type.
        bindHolder(holder as BuzzStatusVerticalViewHolder, item as DoubleListItem)
    }

    override fun bindFeedItem(holder: FeedViewHolder<*>, item: FeedItem) {
        bindHolder(holder as BuzzStatusVerticalViewHolder, item as DoubleListItem)
    }

    fun bindHolder(
        holder: BuzzStatusVerticalViewHolder,
        item: DoubleListItem
    ) {
        // Calls super.bindItem directly, because the overridden bindItem would cast and call back
        // into bindHolder.
        super.bindItem(holder, item)
        holder.bind(item)
    }

    override fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FeedViewHolder<*> {
        // attachToRoot is false, so parent only supplies layout params and the list attaches the
        // view itself.
        return BuzzStatusVerticalViewHolder(
            inflater.inflate(R.layout.j9, parent, false), feedAnalyseManager, feedAnalyseGroup
            , config, mEventParamHelper, mDoubleListCallback
        )
    }

    override fun bindPayloads(
        holder: FeedViewHolder<*>,
        item: FeedItem,
        payloads: MutableList<Any>
    ) {
        val holder = holder as BuzzStatusVerticalViewHolder
        val item = item as DoubleListItem
        super.bindPayloads(holder, item, payloads)

        // Payloads are flattened to a set, so several queued 0 entries update the button only
        // once.
        PayloadUtils.flatToSet(payloads).forEachIndexed { _, o ->
            when (o) {
                // 改变封面
                0 -> {
                    // If the root view is not a BuzzStatusVerticalView, the cover payload is
                    // skipped.
                    val view = (holder.itemView as? BuzzStatusVerticalView)
                    view?.updateDownloadButton(item.getCoverStyle())
                }
            }
        }
    }


}
