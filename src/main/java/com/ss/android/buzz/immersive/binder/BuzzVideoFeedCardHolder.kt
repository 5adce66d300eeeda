/*
 * Builds the presenter tree for one video feed card once, when the holder is created. A root
 * EventParams is chained off the binder's params and named after BuzzVideoCardPresenter. Each of
 * the header, content, action bar and media presenters gets its own child of that root, some with
 * fixed tracking values added. A BuzzVideoFeedCardPresenter then owns these four presenters, each
 * tied to a subview of the card view, along with the config and snap helper. The result is stored
 * in the inherited presenter property.
 */
package com.ss.android.buzz.immersive.binder

import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.card.BuzzBaseCardViewHolder
import com.ss.android.buzz.feed.card.BuzzCardComponentFactory
import com.ss.android.buzz.feed.card.videocard.VideoCardContract
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.BuzzVideoCardPresenter
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.head.HeadActionConfig
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzVideoMediaPresenter
import com.ss.android.buzz.immersive.focus2.FocusSnapHelper
import com.ss.android.buzz.immersive.presenter.BuzzImmersiveActionBarPresenter
import com.ss.android.buzz.immersive.presenter.BuzzImmersiveContentPresenter
import com.ss.android.buzz.immersive.presenter.BuzzVideoFeedCardPresenter
import com.ss.android.buzz.immersive.presenter.BuzzVideoFeedHeaderPresenter
import com.ss.android.buzz.immersive.presenter.BuzzVideoFeedMediaPresenter
import com.ss.android.framework.statistic.event2.EventParams

class BuzzVideoFeedCardHolder(
    itemView: BuzzVideoFeedCardView,
    eventParamHelper: EventParams,
    config: VideoCardActionBar,
    snapHelper: FocusSnapHelper,
    feedAnalyseLogger: FeedAnalyseLogger?,
    channelAnalyseLogger: AnalyseEvent?
) : BuzzBaseCardViewHolder<VideoCardModel, VideoCardContract.VideoCardPresenter, VideoCardActionBar>(
    itemView,
    feedAnalyseLogger,
    channelAnalyseLogger
) {
    init {
        // Every per-component params object below chains off this root, not off eventParamHelper
        // directly, so all four share the card-level name.
        val eventParams = EventParams(
            eventParamHelper,
            BuzzVideoCardPresenter::class.java.name
        )
        val headEventParams =
            EventParams(
                eventParams,
                BuzzUserHeadPresenter::class.java.name
            )
        // Header params carry the profile-entry source "topic_user_card" and share_type "group".
        headEventParams.putString("enter_profile_click_by", "topic_user_card", false)
        headEventParams.putString("share_type", "group", false)
        val contentEventParams =
            EventParams(
                eventParams,
                ContentPresenter::class.java.name
            )
        // Content uses the profile-entry source "topic_rich_content", so opening a profile from
        // the text reports a different value than opening it from the header.
        contentEventParams.putString("enter_profile_click_by", "topic_rich_content", false)
        val actionbarEventParams = EventParams(
            eventParams,
            ActionBarPresenter::class.java.name
        )
        // The action bar carries share_type "group", as the header does, plus like_by
        // "click_button".
        actionbarEventParams.putString("share_type", "group", false)
        actionbarEventParams.putString("like_by", "click_button", false)

        // Media params carry only the media presenter's name, with no extra keys.
        val mediaEventParams = EventParams(
            eventParams,
            BuzzVideoMediaPresenter::class.java.name
        )
        // The same snapHelper instance goes both to the card presenter and to the media presenter.
        // The header's HeadActionConfig takes the action helper, share position, locale and base
        // page from config. The content, action bar and media presenters each get a component that
        // BuzzCardComponentFactory builds from config. The media presenter also receives both
        // analyse loggers and the audio panel view with its placeholder.
        presenter =
            BuzzVideoFeedCardPresenter(
                cardView = itemView,
                paramHelper = eventParams,
                config = config,
                snapHelper = snapHelper,
                mUserHeadPresenter = BuzzVideoFeedHeaderPresenter(
                    itemView.userHeadView,
                    headEventParams,
                    HeadActionConfig(
                        config.actionHelper,
                        config.moreSharePosition,
                        config.locale,
                        true,
                        true,
                        6,
                        page = config.basePage
                    )
                ),
                mPersonContentPresenter = BuzzImmersiveContentPresenter(
                    itemView.contentView,
                    contentEventParams,
                    BuzzCardComponentFactory.createContentComponent(config)
                ),
                mActionBarPresenter = BuzzImmersiveActionBarPresenter(
                    itemView.actionBarView,
                    BuzzCardComponentFactory.createInteractionBarCompact(config),
                    actionbarEventParams
                ),
                mMediaCoverPresenter = BuzzVideoFeedMediaPresenter(
                    itemView.mediaCoverView,
                    mediaEventParams,
                    BuzzCardComponentFactory.createMediaCover(
                        config
                    ),
                    snapHelper,
                    feedAnalyseLogger,
                    channelAnalyseLogger,
                    itemView.audioPanelView,
                    itemView.audioPanelViewPlaceHolder
                )
            )
    }
}
