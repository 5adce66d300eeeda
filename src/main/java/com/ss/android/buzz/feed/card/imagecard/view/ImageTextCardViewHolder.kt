/*
 * Builds a single-image text feed card in the constructor. A chain of EventParams helpers is
 * derived from the caller's params through a card-level helper. Those helpers and the item view's
 * child containers are then combined into one BuzzImageTextCardPresenter. That presenter takes its
 * content parameters directly and has no separate ContentPresenter. Its media and repost-media
 * presenters both place their rich span at CustomRichSpanView.POSITION_END.
 */
package com.ss.android.buzz.feed.card.imagecard.view

import android.view.ViewGroup
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.card.addActionBar
import com.ss.android.buzz.feed.card.BuzzActionCardConfig
import com.ss.android.buzz.feed.card.BuzzBaseCardViewHolder
import com.ss.android.buzz.feed.card.BuzzCardComponentFactory
import com.ss.android.buzz.feed.card.BuzzCardConfig
import com.ss.android.buzz.feed.card.imagecard.ImageTextCardContract
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterSecondary
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzImageTextCardPresenter
import com.ss.android.buzz.feed.card.imagecard.style.SingleImageCard
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastConfig
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastPresenter
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter
import com.ss.android.buzz.feed.component.head.warning.BuzzWarningTipsConfig
import com.ss.android.buzz.feed.component.head.warning.WarningTipsPresenter
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.AudioCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageTextMediaPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageTextMediaRepostPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.FrameCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.GridCoverConfig
import com.ss.android.buzz.richspan.CustomRichSpanView
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The base class gets only the item view; the logger and event reach only the two media
 * presenters. config must also be a BuzzActionCardConfig and a BuzzCardConfig, because init casts
 * it to both.
 */
class ImageTextCardViewHolder(
    itemView: BuzzImageTextCardView,
    eventParamHelper: EventParams,
    config: BuzzActionBarPresenterSecondary,
    analyseLogger: FeedAnalyseLogger?,
    analyseEvent: AnalyseEvent?
) : BuzzBaseCardViewHolder<SingleImageCard, ImageTextCardContract.ImageTextCardPresenter, BuzzActionBarPresenterSecondary>(
    itemView
) {
    init {
        // Root helper, built from the caller's params plus the card presenter's class name; the
        // head, content, action bar and audio helpers below are all built from it.
        val cardPresenterHelper = EventParams(
            eventParamHelper,
            BuzzImageTextCardPresenter::class.java.name
        )
        val headParamHelper = EventParams(
            cardPresenterHelper,
            BuzzUserHeadPresenter::class.java.name
        )
        // Both the head helper and the action bar helper set share_type to group;
        // enter_profile_click_by differs between head and content.
        headParamHelper.putString("enter_profile_click_by", "topic_user_card", false)
        headParamHelper.putString("share_type", "group", false)
        val contentParamHelper = EventParams(
            cardPresenterHelper,
            ContentPresenter::class.java.name
        )
        // This content helper is used twice, once as a direct argument of the card presenter and
        // once as the helper of BuzzImageTextMediaPresenter, so both report with
        // topic_rich_content.
        contentParamHelper.putString("enter_profile_click_by", "topic_rich_content", false)
        val actionBarParamHelper = EventParams(
            cardPresenterHelper,
            ActionBarPresenter::class.java.name
        )
        actionBarParamHelper.putString("share_type", "group", false)
        actionBarParamHelper.putString("like_by", "click_button", false)
        // Built with AudioCoverPresenter's class name and no extra keys; below it serves as the
        // helper of BuzzImageTextMediaRepostPresenter.
        val audioParamHelper = EventParams(
            cardPresenterHelper,
            AudioCoverPresenter::class.java.name
        )
        // Called ahead of presenter construction so the style from config is applied to
        // actionBarContainer before ActionBarPresenter binds itemView.actionBarView.
        addActionBar(itemView.actionBarContainer, config.actionBarStyle)
        // The item view is cast to ViewGroup for the warning and fan-broadcast presenters. The
        // original post cover uses FrameCoverConfig in imageCoverContainer, while the repost cover
        // uses GridCoverConfig in imageCoverRepostContainer. Both covers are built from the same
        // locale and base page.
        presenter = (
            BuzzImageTextCardPresenter(
                itemView,
                config,
                cardPresenterHelper,
                WarningTipsPresenter(itemView as ViewGroup, BuzzWarningTipsConfig("")),
                BuzzFansBroadcastPresenter(
                    itemView as ViewGroup,
                    BuzzFansBroadcastConfig(config.category)
                ),
                contentParamHelper,
                BuzzUserHeadPresenter(
                    itemView.userHeadView,
                    headParamHelper,
                    BuzzCardComponentFactory.createHeadComponent(config as BuzzActionCardConfig)
                ),
                ActionBarPresenter(
                    itemView.actionBarView,
                    BuzzCardComponentFactory.createInteractionBar(config),
                    actionBarParamHelper
                ),
                BuzzImageTextMediaPresenter(
                    itemView.imageCoverContainer,
                    contentParamHelper,
                    FrameCoverConfig((config as BuzzCardConfig).locale, config.basePage),
                    analyseLogger,
                    analyseEvent,
                    CustomRichSpanView.POSITION_END
                ),
                BuzzImageTextMediaRepostPresenter(
                    itemView.imageCoverRepostContainer,
                    audioParamHelper,
                    GridCoverConfig(
                        (config as BuzzCardConfig).locale,
                        (config as BuzzCardConfig).basePage
                    ),
                    analyseLogger,
                    analyseEvent,
                    CustomRichSpanView.POSITION_END
                )
            )
        )
    }
}
