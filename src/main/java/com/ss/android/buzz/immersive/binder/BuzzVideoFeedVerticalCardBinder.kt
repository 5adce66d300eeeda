/*
 * Binds VideoCardModel items exactly as BuzzVideoFeedCardBinder does, but inflates a different
 * layout and tags the params with its own class name. Both binders build the same
 * BuzzVideoFeedCardHolder. Because of that, this layout's root must also be a
 * BuzzVideoFeedCardView exposing the same subviews. bindData and bindPayloads run the base step
 * before delegating to the holder.
 */
package com.ss.android.buzz.immersive.binder

import android.view.LayoutInflater
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.immersive.focus2.FocusSnapHelper
import com.ss.android.framework.statistic.event2.EventParams

class BuzzVideoFeedVerticalCardBinder(
    impressionGroup: ImpressionGroup,
    impressionManager: ImpressionManager<EventRecord>,
    private val config: VideoCardActionBar,
    private val mEventParamHelper: EventParams,
    private val snapHelper: FocusSnapHelper
) : ImpressionItemViewBinder<VideoCardModel, BuzzVideoFeedCardHolder>(
    impressionGroup,
    impressionManager
) {
    override fun bindData(holder: BuzzVideoFeedCardHolder, item: VideoCardModel) {
        super.bindData(holder, item)
        holder.bind(item)
    }

    override fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BuzzVideoFeedCardHolder {
        // The cast fails with a ClassCastException unless this layout's root is a
        // BuzzVideoFeedCardView.
        val cardView = inflater.inflate(
            R.layout.kx,
            parent,
            false
        ) as BuzzVideoFeedCardView
        // The params name differs from the other binder's, so events can be traced back to this
        // binder.
        val eventParams = EventParams(
            mEventParamHelper,
            BuzzVideoFeedVerticalCardBinder::class.java.name
        )
        return BuzzVideoFeedCardHolder(
            cardView,
            eventParams,
            config,
            snapHelper,
            feedAnalyseManager,
            feedAnalyseGroup
        )
    }

    override fun bindPayloads(
        holder: BuzzVideoFeedCardHolder,
        item: VideoCardModel,
        payloads: MutableList<Any>
    ) {
        // The payload list goes to the holder only after the base binder has handled it.
        super.bindPayloads(holder, item, payloads)
        holder.bindWithPayload(item, payloads)
    }
}
