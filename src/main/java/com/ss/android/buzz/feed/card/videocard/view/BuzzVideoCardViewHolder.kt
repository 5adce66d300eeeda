/*
 * Builds the view holder for a video feed card by wiring one BuzzVideoCardPresenter to the card
 * view and to seven child presenters, each given its own sub-view of itemView. Event parameters
 * form a tree. A card-level EventParams is made from the incoming one, and five of the child
 * presenters get their own EventParams made from that card-level set and tagged with the child's
 * class name, some with extra keys. The action bar layout is added to its container first. Then
 * the whole presenter graph is constructed and assigned to presenter in one step.
 */
package com.ss.android.buzz.feed.card.videocard.view

import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.card.BuzzBaseCardViewHolder
import com.ss.android.buzz.feed.card.BuzzCardComponentFactory
import com.ss.android.buzz.feed.card.addActionBar
import com.ss.android.buzz.feed.card.videocard.VideoCardContract
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.BuzzVideoCardPresenter
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastConfig
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastPresenter
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter
import com.ss.android.buzz.feed.component.head.warning.BuzzWarningTipsConfig
import com.ss.android.buzz.feed.component.head.warning.WarningTipsPresenter
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.VideoSourceCoverConfig
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzVideoMediaPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzVideoRepostPresenter
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The analytics logger and event may be null; they go to the base class and are also handed to the
 * video media and repost presenters.
 */
class BuzzVideoCardViewHolder(
    itemView: BuzzVideoCardView,
    eventParamHelper: EventParams,
    config: VideoCardActionBar,
    analyseLogger: FeedAnalyseLogger?,
    analyseEvent: AnalyseEvent?
) : BuzzBaseCardViewHolder<VideoCardModel, VideoCardContract.VideoCardPresenter, VideoCardActionBar>(itemView, analyseLogger, analyseEvent) {

    init {
        // Root of this card's parameter tree, tagged with BuzzVideoCardPresenter's class name; all
        // five child parameter sets below are built from it, not from eventParamHelper directly.
        val eventParamsHelperForCard =
            EventParams(eventParamHelper, BuzzVideoCardPresenter::class.java.name)
        val eventParamsHelperForUser = EventParams(
            eventParamsHelperForCard,
            BuzzUserHeadPresenter::class.java.name
        ).apply {
            // enter_profile_click_by gets a different value here than in the content parameters
            // below, so a profile opened from the user head and one opened from the rich text
            // carry different values.
            putString(
                "enter_profile_click_by",
                "topic_user_card",
                false
            )
            putString(
                "share_type",
                "group",
                false
            )
        }
        val eventParamsHelperForContent = EventParams(
            eventParamsHelperForCard,
            ContentPresenter::class.java.name
        ).apply {
            putString(
                "enter_profile_click_by",
                "topic_rich_content",
                false
            )
        }
        // The action bar set carries the same share_type as the user head set, plus like_by.
        val eventParamsHelperForActionBar = EventParams(
            eventParamsHelperForCard,
            ActionBarPresenter::class.java.name
        ).apply {
            putString("share_type", "group", false)
            putString("like_by", "click_button", false)
        }
        // The thumbnail and repost parameter sets add no keys beyond the class-name tag.
        val eventParamsHelperForThumb = EventParams(
            eventParamsHelperForCard,
            BuzzVideoMediaPresenter::class.java.name
        )
        val eventParamsHelperForRepost = EventParams(
            eventParamsHelperForCard,
            BuzzVideoRepostPresenter::class.java.name
        )

        // Adds the action bar of config.actionBarStyle into actionBarContainer before the
        // presenter graph is built; ActionBarPresenter is given itemView.actionBarView afterwards.
        addActionBar(itemView.actionBarContainer, config.actionBarStyle)

        // Assigned once here. The head, content, action bar and media cover presenters get their
        // configuration from BuzzCardComponentFactory, each built from the same VideoCardActionBar
        // config.
        presenter = (
            BuzzVideoCardPresenter(
                itemView,
                eventParamsHelperForCard, config,
                WarningTipsPresenter(
                    itemView,
                    BuzzWarningTipsConfig("")
                ),
                BuzzFansBroadcastPresenter(
                    itemView,
                    BuzzFansBroadcastConfig(config.category)
                ),
                BuzzUserHeadPresenter(
                    itemView.userHeadView,
                    eventParamsHelperForUser,
                    BuzzCardComponentFactory.createHeadComponent(config)
                ),
                ContentPresenter(
                    itemView.contentView,
                    eventParamsHelperForContent,
                    BuzzCardComponentFactory.createContentComponent(config)
                ),
                ActionBarPresenter(
                    itemView.actionBarView,
                    BuzzCardComponentFactory.createInteractionBar(config),
                    eventParamsHelperForActionBar
                ),
                BuzzVideoMediaPresenter(
                    context = itemView.ctx,
                    thumbView = itemView.mediaCoverView,
                    config = BuzzCardComponentFactory.createMediaCover(config),
                    eventParams = eventParamsHelperForThumb,
                    analyseLogger = analyseLogger,
                    analyseEvent = analyseEvent
                ),
                BuzzVideoRepostPresenter(
                    coverView = itemView.mediaRepostCoverView,
                    eventParams = eventParamsHelperForRepost,
                    coverConfig = VideoSourceCoverConfig(
                        config.locale,
                        config.downloadUtils,
                        config.mediaHelper,
                        config.category,
                        config.basePage
                    ),
                    analyseLogger = analyseLogger,
                    analyseEvent = analyseEvent
                )
            )
        )
    }
}
