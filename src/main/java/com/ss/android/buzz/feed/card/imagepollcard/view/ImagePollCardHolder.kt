/*
 * Builds the view holder for an image poll feed card by wiring one card presenter out of child
 * presenters for warning tips, fan broadcast, user head, content, action bar and two cover views.
 * Every child gets its own EventParams, built from a card-level EventParams plus the child
 * presenter's class name, and some children add fixed string keys. All of the setup happens once
 * in init. The action bar is added to its container first, and then the finished card presenter is
 * stored on the base holder.
 */
package com.ss.android.buzz.feed.card.imagepollcard.view

import com.ss.android.buzz.feed.card.addActionBar
import com.ss.android.buzz.feed.card.BuzzBaseCardViewHolder
import com.ss.android.buzz.feed.card.BuzzCardComponentFactory
import com.ss.android.buzz.feed.card.imagepollcard.BuzzImagePollCardContract
import com.ss.android.buzz.feed.card.imagepollcard.presenter.BuzzImagePollCardConfig
import com.ss.android.buzz.feed.card.imagepollcard.presenter.BuzzImagePollCardPresenter
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastConfig
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastPresenter
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter
import com.ss.android.buzz.feed.component.head.warning.BuzzWarningTipsConfig
import com.ss.android.buzz.feed.component.head.warning.WarningTipsPresenter
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImagePollCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImagePollRepostCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.ExtraCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.SimpleCoverConfig
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.utils.RequestContext

class ImagePollCardHolder(
  itemView: BuzzImagePollCardView,
  eventParamHelper: EventParams,
  config: BuzzImagePollCardConfig,
  networkClient: NetworkClient,
  requestCtx: RequestContext
) : BuzzBaseCardViewHolder<TextPollCardModel, BuzzImagePollCardContract.Presenter, BuzzImagePollCardConfig>(itemView) {
  init {
    // The card-level params wrap the caller's params under the card presenter's class name and are
    // the parent of every child param set below.
    val cardEventParams = EventParams(eventParamHelper, BuzzImagePollCardPresenter::class.java.name)

    // The user head and the content view send different enter_profile_click_by values, so a
    // profile opened from either place can be told apart in tracking.
    val userHeadEventParams = EventParams(cardEventParams, BuzzUserHeadPresenter::class.java.name).apply {
      putString("enter_profile_click_by", "topic_user_card", false)
      putString("share_type", "group", false)
    }
    val contentEventParams = EventParams(cardEventParams, ContentPresenter::class.java.name).apply {
      putString("enter_profile_click_by", "topic_rich_content", false)
    }
    val actionBarEventParams = EventParams(cardEventParams, ActionBarPresenter::class.java.name).apply {
      putString("share_type", "group", false)
      putString("like_by", "click_button", false)
    }
    // The two cover presenters get only their class-name params, with no extra keys.
    val imagePollCoverPresenters = EventParams(cardEventParams, BuzzImagePollCoverPresenter::class.java.name)
    val imagePollRepostCoverPresenters = EventParams(cardEventParams, BuzzImagePollRepostCoverPresenter::class.java.name)

    // This adds an action bar to itemView.actionBarContainer in the style from config, before
    // ActionBarPresenter is given itemView.actionBarView.
    addActionBar(itemView.actionBarContainer, config.actionBarStyle)
    // The holder keeps only the card presenter, and it reaches the child presenters through it.
    // The plain cover uses ExtraCoverConfig and the repost cover uses SimpleCoverConfig. Both are
    // built from the same locale and base page, and both share one network client and request
    // context.
    presenter = BuzzImagePollCardPresenter(
      itemView,
      cardEventParams,
      config,
      WarningTipsPresenter(itemView, BuzzWarningTipsConfig("")),
      BuzzFansBroadcastPresenter(itemView, BuzzFansBroadcastConfig(config.category)),
      BuzzUserHeadPresenter(
        itemView.userHeadView,
        userHeadEventParams,
        BuzzCardComponentFactory.createHeadComponent(config)
      ),
      ContentPresenter(
        itemView.contentView,
        contentEventParams,
        BuzzCardComponentFactory.createContentComponent(config)
      ),
      ActionBarPresenter(
        itemView.actionBarView,
        BuzzCardComponentFactory.createInteractionBar(config),
        actionBarEventParams
      ),
      BuzzImagePollCoverPresenter(
        itemView.imagePollCoverView,
        imagePollCoverPresenters,
        ExtraCoverConfig(config.locale, config.basePage),
        networkClient,
        requestCtx
      ),
      BuzzImagePollRepostCoverPresenter(
        itemView.imagePollRepostCoverView,
        imagePollRepostCoverPresenters,
        SimpleCoverConfig(config.locale, config.basePage),
        networkClient,
        requestCtx
      )
    )
  }
}
