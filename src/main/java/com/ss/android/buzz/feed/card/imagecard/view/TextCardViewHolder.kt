/*
 * Builds a text feed card in the constructor. The caller's EventParams is extended into a
 * card-level helper and then into one helper per presenter. Those helpers feed seven
 * sub-presenters bound to the item view's children, all collected into a BuzzTextCardPresenter.
 * This holder takes no analytics logger or event, and none of its presenters receives one.
 */
package com.ss.android.buzz.feed.card.imagecard.view

import androidx.fragment.app.Fragment
import com.ss.android.buzz.feed.card.addActionBar
import com.ss.android.buzz.feed.card.BuzzActionCardConfig
import com.ss.android.buzz.feed.card.BuzzBaseCardViewHolder
import com.ss.android.buzz.feed.card.BuzzCardComponentFactory
import com.ss.android.buzz.feed.card.BuzzCardConfig
import com.ss.android.buzz.feed.card.imagecard.TextCardContract
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterTertiary
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzTextCardPresenter
import com.ss.android.buzz.feed.card.imagecard.style.CoverImageCard
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastConfig
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastPresenter
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter
import com.ss.android.buzz.feed.component.head.warning.BuzzWarningTipsConfig
import com.ss.android.buzz.feed.component.head.warning.WarningTipsPresenter
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.AudioCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.OverlayCoverConfig
import com.ss.android.buzz.feed.component.prelink.BuzzPreLinkPresenter
import com.ss.android.framework.statistic.event2.EventParams

/**
 * config must also be a BuzzActionCardConfig and a BuzzCardConfig, and its basePage must be a
 * Fragment. Each of these is cast in init and throws ClassCastException otherwise.
 */
class TextCardViewHolder(itemView: BuzzTextCardView, eventParamHelper: EventParams, config: BuzzActionBarPresenterTertiary) : BuzzBaseCardViewHolder<CoverImageCard, TextCardContract.ImageCardPresenter, BuzzActionBarPresenterTertiary>(itemView) {
    init {
        // Every helper below is built from this card-level helper, so the caller's params reach
        // each presenter only through it.
        val cardPresenterHelper = EventParams(eventParamHelper, BuzzTextCardPresenter::class.java.name)
        val headParamHelper = EventParams(cardPresenterHelper, BuzzUserHeadPresenter::class.java.name).apply {
            putString("enter_profile_click_by", "topic_user_card", false)
            putString("share_type", "group", false)
        }
        // Shared by ContentPresenter and BuzzPreLinkPresenter, so both tag enter_profile_click_by
        // as topic_rich_content.
        val contentParamHelper = EventParams(cardPresenterHelper, ContentPresenter::class.java.name).apply {
            putString("enter_profile_click_by", "topic_rich_content", false)
        }
        val actionBarParamHelper = EventParams(cardPresenterHelper, ActionBarPresenter::class.java.name).apply {
            putString("share_type", "group", false)
            putString("like_by", "click_button", false)
        }
        // Gets no extra keys and is used only by the audio cover over textRepostView.
        val audioParamHelper = EventParams(cardPresenterHelper, AudioCoverPresenter::class.java.name)

        // Must run before the presenter block, which binds itemView.actionBarView for the style
        // chosen by config.
        addActionBar(itemView.actionBarContainer, config.actionBarStyle)

        // Stored in the base class's presenter property. The pre-link presenter receives basePage
        // as a Fragment, and the audio cover uses OverlayCoverConfig built from the same locale
        // and base page.
        presenter = (
            BuzzTextCardPresenter(
                itemView,
                config,
                cardPresenterHelper,
                WarningTipsPresenter(itemView, BuzzWarningTipsConfig("")),
                BuzzFansBroadcastPresenter(itemView, BuzzFansBroadcastConfig(config.category)),
                BuzzUserHeadPresenter(itemView.userHeadView, headParamHelper, BuzzCardComponentFactory.createHeadComponent(config as BuzzActionCardConfig)),
                ContentPresenter(itemView.contentView, contentParamHelper, BuzzCardComponentFactory.createContentComponent(config)),
                BuzzPreLinkPresenter(itemView.preLinkView, contentParamHelper, config.basePage as Fragment),
                ActionBarPresenter(itemView.actionBarView, BuzzCardComponentFactory.createInteractionBar(config), actionBarParamHelper),
                AudioCoverPresenter(itemView.textRepostView, audioParamHelper, OverlayCoverConfig((config as BuzzCardConfig).locale, config.basePage))
            )
        )
    }
}
