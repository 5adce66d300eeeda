package com.ss.android.buzz.immersive.card

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.immersive.focus2.FocusSnapHelper
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The immersive list's last card (no more videos to show): the no-more view, whose buttons close
 * the screen. It takes the video cards' arguments, as the immersive fragments register it, and
 * binds nothing of the item.
 */
internal class ImmersiveCardBinder(
    impressionGroup: ImpressionGroup,
    impressionManager: ImpressionManager<EventRecord>,
    config: VideoCardActionBar,
    eventParams: EventParams,
    snapHelper: FocusSnapHelper
) : AbstractFeedCardBinder<ImmersiveCard, NoMoreCardViewHolder>() {

    override fun createHolder(inflater: LayoutInflater, container: ViewGroup): NoMoreCardViewHolder =
        NoMoreCardViewHolder(BuzzNoMoreCardView(container.context))

    override fun bindData(holder: NoMoreCardViewHolder, data: ImmersiveCard) {
        holder.bind(data)
    }
}
