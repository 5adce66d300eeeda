/*
 * Builds an image-gallery feed card in the constructor. One EventParams helper is derived for each
 * presenter from a card-level helper, which is itself built from the caller's EventParams. Those
 * helpers, together with child views of the item view, feed seven sub-presenters that are passed
 * into one BuzzImageCardPresenter. The action bar is attached before any presenter is created.
 */
package com.ss.android.buzz.feed.card.imagecard.view

import android.view.ViewGroup
import com.ss.android.buzz.BuzzCoverEnv
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.card.addActionBar
import com.ss.android.buzz.feed.card.BuzzActionCardConfig
import com.ss.android.buzz.feed.card.BuzzBaseCardViewHolder
import com.ss.android.buzz.feed.card.BuzzCardComponentFactory
import com.ss.android.buzz.feed.card.BuzzCardConfig
import com.ss.android.buzz.feed.card.imagecard.ImageCardContract
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzImageCardPresenter
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzShareActionBarPresenter
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastConfig
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastPresenter
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter
import com.ss.android.buzz.feed.component.head.warning.BuzzWarningTipsConfig
import com.ss.android.buzz.feed.component.head.warning.WarningTipsPresenter
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzGalleryCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageRepostPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.AutoPlayCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.LoadingCoverConfig
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The item view is cast to ImageCardContract.IImageCardView, ViewGroup and BuzzCoverEnv, and
 * config is cast to BuzzActionCardConfig and BuzzCardConfig, so each must implement those types or
 * construction throws ClassCastException. This is the only holder of the three that also hands the
 * logger and event to the base class.
 */
class ImageCardViewHolder(
    itemView: BuzzImageCardView,
    eventParamHelper: EventParams,
    config: BuzzShareActionBarPresenter,
    analyseLogger: FeedAnalyseLogger?,
    analyseEvent: AnalyseEvent?
) : BuzzBaseCardViewHolder<GalleryImageCard, ImageCardContract.IImageCardPresenter, BuzzShareActionBarPresenter>(
    itemView, analyseLogger, analyseEvent
) {
    init {
        // Root helper for the card, built from the caller's params plus the card presenter's class
        // name; every helper below is built from this one, not from eventParamHelper.
        val cardPresenterHelper = EventParams(
            eventParamHelper,
            BuzzImageCardPresenter::class.java.name
        )
        val headParamHelper = EventParams(
            cardPresenterHelper,
            BuzzUserHeadPresenter::class.java.name
        )
        // Head taps carry enter_profile_click_by = topic_user_card, while the content helper below
        // sets the same key to topic_rich_content.
        headParamHelper.putString("enter_profile_click_by", "topic_user_card", false)
        headParamHelper.putString("share_type", "group", false)
        val contentParamHelper = EventParams(
            cardPresenterHelper,
            ContentPresenter::class.java.name
        )
        contentParamHelper.putString("enter_profile_click_by", "topic_rich_content", false)
        val actionBarParamHelper = EventParams(
            cardPresenterHelper,
            ActionBarPresenter::class.java.name
        )
        actionBarParamHelper.putString("share_type", "group", false)
        // Action bar likes are tagged click_button, and its share_type matches the head helper's
        // value of group.
        actionBarParamHelper.putString("like_by", "click_button", false)
        // Neither cover helper gets extra keys; they differ only in the class name each is built
        // with.
        val coverParamHelper = EventParams(
            cardPresenterHelper,
            BuzzGalleryCoverPresenter::class.java.name
        )
        val repostCoverParamHelper = EventParams(
            cardPresenterHelper,
            BuzzImageRepostPresenter::class.java.name
        )
        // Runs before the presenters are built, so whatever it places in actionBarContainer for
        // config's style exists when ActionBarPresenter receives itemView.actionBarView.
        addActionBar(itemView.actionBarContainer, config.actionBarStyle)
        // The result goes into the base class's presenter property. The gallery cover uses
        // AutoPlayCoverConfig and the repost cover uses LoadingCoverConfig plus
        // config.lifecycleOwner, and both share the locale, base page, recycler item state owner,
        // logger and event.
        presenter = (
            BuzzImageCardPresenter(
                itemView as ImageCardContract.IImageCardView,
                config,
                cardPresenterHelper,
                WarningTipsPresenter(
                    itemView as ViewGroup,
                    BuzzWarningTipsConfig("")
                ),
                BuzzFansBroadcastPresenter(
                    itemView as ViewGroup,
                    BuzzFansBroadcastConfig(config.category)
                ),
                BuzzUserHeadPresenter(
                    itemView.userHeadView,
                    headParamHelper,
                    BuzzCardComponentFactory.createHeadComponent(config as BuzzActionCardConfig)
                ),
                ContentPresenter(
                    itemView.contentView,
                    contentParamHelper,
                    BuzzCardComponentFactory.createContentComponent(config)
                ),
                ActionBarPresenter(
                    itemView.actionBarView,
                    BuzzCardComponentFactory.createInteractionBar(config),
                    actionBarParamHelper
                ),
                BuzzGalleryCoverPresenter(
                    itemView.mediaCoverView,
                    coverParamHelper,
                    AutoPlayCoverConfig(
                        (config as BuzzCardConfig).locale,
                        page = (config as BuzzCardConfig).basePage
                    ),
                    config.recycleViewItemStateOwner,
                    itemView as BuzzCoverEnv,
                    analyseLogger,
                    analyseEvent
                ),
                BuzzImageRepostPresenter(
                    itemView.imageRepostCoverView,
                    repostCoverParamHelper,
                    LoadingCoverConfig(
                        (config as BuzzCardConfig).locale,
                        (config as BuzzCardConfig).basePage
                    ),
                    config.lifecycleOwner,
                    config.recycleViewItemStateOwner,
                    itemView as BuzzCoverEnv,
                    analyseLogger,
                    analyseEvent
                )
            )
        )
    }
}
