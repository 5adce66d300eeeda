/*
 * Builds the view holder for a text poll feed card by wiring one card presenter out of several
 * component presenters, each bound to a part of BuzzTextPollCardView. The analytics parameters
 * form a tree. One EventParams for the card derives from the caller's helper, and each component
 * gets its own child derived from that, some with extra string fields. All sub-presenters are
 * created in the init block and handed to BuzzTextPollCardPresenter, which is stored in the
 * inherited presenter field.
 */
package com.ss.android.buzz.feed.card.textpollcard.view

import android.view.ViewGroup
import com.ss.android.buzz.feed.card.addActionBar
import com.ss.android.buzz.feed.card.BuzzBaseCardViewHolder
import com.ss.android.buzz.feed.card.BuzzCardComponentFactory
import com.ss.android.buzz.feed.card.textpollcard.TextPollCardContract
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.card.textpollcard.presenter.BuzzTextPollCardConfig
import com.ss.android.buzz.feed.card.textpollcard.presenter.BuzzTextPollCardPresenter
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastConfig
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastPresenter
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter
import com.ss.android.buzz.feed.component.head.warning.BuzzWarningTipsConfig
import com.ss.android.buzz.feed.component.head.warning.WarningContract
import com.ss.android.buzz.feed.component.head.warning.WarningTipsPresenter
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.TextPollContainerContract
import com.ss.android.buzz.feed.component.mediacover.TextPollContract
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzTextPollCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzTextPollRepostCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.HeaderCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.InlineCoverConfig
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.utils.RequestContext

/**
 * The network client and request context are not kept as fields; they only reach the two cover
 * presenters.
 */
class BuzzTextPollCardHolder(
    itemView: BuzzTextPollCardView,
    eventParamHelper: EventParams,
    config: BuzzTextPollCardConfig,
    networkClient: NetworkClient,
    requestCtx: RequestContext
) : BuzzBaseCardViewHolder<TextPollCardModel, TextPollCardContract.Presenter, BuzzTextPollCardConfig>(
    itemView
) {
    init {
        // Root of the parameter tree, keyed by the card presenter's class name; every child below
        // derives from it rather than from eventParamHelper directly.
        val textPollCardParams = EventParams(
            eventParamHelper,
            BuzzTextPollCardPresenter::class.java.name
        )
        // Head-specific fields are set on this child only, so they do not carry over into the
        // content or action bar parameters.
        val userHeadParams = EventParams(
            textPollCardParams,
            BuzzUserHeadPresenter::class.java.name
        ).apply {
            putString("enter_profile_click_by", "topic_user_card", false)
            putString("share_type", "group", false)
        }
        // Uses the same enter_profile_click_by key as the user head but with a different value, so
        // profile entries from the content area record a different source than those from the
        // head.
        val contentParams = EventParams(
            textPollCardParams,
            ContentPresenter::class.java.name
        ).apply {
            putString("enter_profile_click_by", "topic_rich_content", false)
        }
        // Carries share_type like the head, plus like_by for likes made through the button.
        val actionBarParams = EventParams(
            textPollCardParams,
            ActionBarPresenter::class.java.name
        ).apply {
            putString("share_type", "group", false)
            putString("like_by", "click_button", false)
        }
        // The header cover and the repost cover get separate children, each named after its own
        // presenter class.
        val textPollRootParams = EventParams(
            textPollCardParams,
            BuzzTextPollCoverPresenter::class.java.name
        )

        val textPollRepostRootParams = EventParams(
            textPollCardParams,
            BuzzTextPollRepostCoverPresenter::class.java.name
        )

        // Runs before the presenter construction below, which reads itemView.actionBarView for the
        // ActionBarPresenter.
        addActionBar(itemView.actionBarContainer, config.actionBarStyle)

        // Arguments follow the card presenter's constructor order: warning, fans broadcast, user
        // head, content, action bar, header cover, repost cover. The warning and fans presenters
        // take the whole card view as their ViewGroup, while the others take a dedicated sub-view.
        // Both covers share the locale, base page, network client and request context, and differ
        // only in header versus inline cover config and in their target view.
        presenter = (
            BuzzTextPollCardPresenter(
                itemView,
                textPollCardParams,
                config,
                WarningTipsPresenter(
                    itemView as ViewGroup,
                    BuzzWarningTipsConfig("")
                ) as WarningContract.WarningPresenter,
                BuzzFansBroadcastPresenter(
                    itemView as ViewGroup,
                    BuzzFansBroadcastConfig(
                        config.category
                    )
                ),
                BuzzUserHeadPresenter(
                    itemView.userHeadView,
                    userHeadParams,
                    BuzzCardComponentFactory.createHeadComponent(config)
                ) as BuzzHeadContract.HeadPresenter,
                ContentPresenter(
                    itemView.contentView,
                    contentParams,
                    BuzzCardComponentFactory.createContentComponent(config)
                ) as BuzzContentContract.ContentPresenter,
                ActionBarPresenter(
                    itemView.actionBarView,
                    BuzzCardComponentFactory.createInteractionBar(config),
                    actionBarParams
                ) as IBuzzActionBarContract.ActionBarPresenter,
                BuzzTextPollCoverPresenter(
                    itemView.textPollCoverView,
                    textPollRootParams,
                    HeaderCoverConfig(
                        config.locale, config.basePage
                    ),
                    networkClient,
                    requestCtx
                ) as TextPollContract.TextPollPresenter,
                BuzzTextPollRepostCoverPresenter(
                    itemView.textPollRepostCoverView,
                    textPollRepostRootParams,
                    InlineCoverConfig(
                        config.locale, config.basePage
                    ),
                    networkClient,
                    requestCtx
                ) as TextPollContainerContract.TextPollContainerPresenter
            )
        )
    }
}
