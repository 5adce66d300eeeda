/*
 * Binds VideoCardModel items to BuzzVideoFeedCardHolder in an impression-tracked list.
 * createHolder inflates the card layout and derives a per-holder EventParams from the shared
 * helper. It then hands the holder the config, the snap helper and the two analyse loggers.
 * bindData and bindPayloads each run the base binder step first, then delegate to the holder's
 * full or payload bind.
 */
package com.ss.android.buzz.immersive.binder

import android.view.LayoutInflater
import android.view.View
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

class BuzzVideoFeedCardBinder(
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
        // The base binder step runs before the holder rebinds, so its handling always sees the
        // item first.
        super.bindData(holder, item)
        holder.bind(item)
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): BuzzVideoFeedCardHolder {
        val rootView: View = inflater.inflate(
            R.layout.kw,
            parent,
            false
        )
        // The cast throws a ClassCastException if the layout root is not a BuzzVideoFeedCardView,
        // which the holder needs for its subviews.
        val cardView = rootView as BuzzVideoFeedCardView
        // Each new holder gets its own child of mEventParamHelper, tagged with this binder's class
        // name.
        val eventParams = EventParams(
            mEventParamHelper,
            BuzzVideoFeedCardBinder::class.java.name
        )
        // The last two arguments fill the holder's feed and channel analyse logger parameters.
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
        super.bindPayloads(holder, item, payloads)
        // The whole payload list goes to the holder unchanged, after the base step.
        holder.bindWithPayload(item, payloads)
    }
}
