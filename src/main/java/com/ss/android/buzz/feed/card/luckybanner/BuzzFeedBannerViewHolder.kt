/*
 * Builds a banner card holder by wiring its presenters once, when the holder is created. The card
 * presenter and the image-banner presenter each get an EventParams chained from the one before it,
 * so the image presenter sees the card's params and the card sees the caller's params.
 */
package com.ss.android.buzz.feed.card.luckybanner

import com.ss.android.buzz.feed.card.BuzzBaseCardViewHolder
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageBannerPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.PlainCoverConfig
import com.ss.android.framework.statistic.event2.EventParams

class BuzzFeedBannerViewHolder(
    itemView: BuzzFeedBannerCardView,
    paramHelper: EventParams,
    config: BuzzFeedBannerConfig) :
    BuzzBaseCardViewHolder<BuzzFeedBannerData, BuzzFeedBannerContract.IPresenter, BuzzFeedBannerConfig>(itemView) {
    init {
        // Wraps the caller's params under the presenter class name, so card-level keys stay
        // separate from the shared ones.
        val presenterParams = EventParams(paramHelper, BuzzFeedBannerPresenter::class.java.name)
        val imageBannerParams = EventParams(presenterParams, BuzzImageBannerPresenter::class.java.name)

        // The image presenter renders into the card view's banner sub-view and takes only locale
        // and page from the card config.
        val imagePresenter = BuzzImageBannerPresenter(
            itemView.mImageBannerView,
            imageBannerParams,
            PlainCoverConfig(
                config.locale,
                config.basePage
            )
        )
        // The presenter's init sets itself on itemView, so the view and presenter are linked by
        // the end of this constructor.
        presenter = BuzzFeedBannerPresenter(itemView, config, presenterParams, imagePresenter)
    }
}
