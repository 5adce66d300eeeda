package com.ss.android.buzz.feed.card.textpollcard

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.card.textpollcard.presenter.BuzzTextPollCardConfig
import com.ss.android.buzz.feed.card.textpollcard.view.BuzzTextPollCardHolder
import com.ss.android.buzz.feed.card.textpollcard.view.BuzzTextPollCardView
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.utils.RequestContext

class BuzzTextPollCardBinder constructor(
    impressionGroup: ImpressionGroup,
    impressionManager: ImpressionManager<EventRecord>,
    private val config: BuzzTextPollCardConfig,
    private val mEventParamHelper: EventParams,
    private val mNetwortClient: NetworkClient,
    private val mRequestCtx: RequestContext
) : ImpressionItemViewBinder(impressionGroup, impressionManager) {

    /**
     * Both bind overloads go through bindHolder, and both casts require the item to be a
     * TextPollCardModel.
     */
    override fun bind(holder: FeedViewHolder<*>, item: FeedItem) {
        bindHolder(holder as BuzzTextPollCardHolder, item as TextPollCardModel)
    }

    override fun bind(holder: FeedViewHolder<*>, item: FeedItem) {
        bindHolder(holder as BuzzTextPollCardHolder, item as TextPollCardModel)
    }

    fun bindHolder(holder: BuzzTextPollCardHolder, item: TextPollCardModel) {
        // The base ImpressionItemViewBinder handling runs before the holder binds its data.
        super.bind(holder, item)
        holder.bindData(item)
    }

    override fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FeedViewHolder<*> {
        val itemView: BuzzTextPollCardView = inflater
            .inflate(R.layout.jm, parent, false) as BuzzTextPollCardView

        // Each holder gets a new EventParams built from mEventParamHelper and this class's name,
        // not the shared helper instance itself.
        return BuzzTextPollCardHolder(itemView, EventParams(
            mEventParamHelper,
            BuzzTextPollCardBinder::class.java.name
        ),
            config, mNetwortClient, mRequestCtx
        )
    }
}
