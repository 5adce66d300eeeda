/*
 * View holder that wires an immersive ad view to its presenters. It derives action-bar event
 * params from the card's params and builds an AdActionBarPresenter over the view's action bar. It
 * then wraps that presenter in a BuzzImmersiveAdCardPresenter, which becomes the holder's
 * presenter. The view, its action bar and the config must implement the types they are cast to, or
 * construction throws ClassCastException.
 */
package com.ss.android.buzz.immersive.ad

import android.app.Activity
import com.ss.android.buzz.feed.ad.AdFeedCard
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.ad.view.BuzzAdImmersiveView
import com.ss.android.buzz.feed.card.BuzzActionCardConfig
import com.ss.android.buzz.feed.card.BuzzBaseCardViewHolder
import com.ss.android.buzz.feed.card.BuzzCardComponentFactory
import com.ss.android.buzz.feed.card.videocard.presenter.BuzzVideoCardPresenter
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.immersive.component.ActionBarContract
import com.ss.android.buzz.immersive.focus2.FocusSnapHelper
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.framework.statistic.event2.EventParams

class ImmersiveAdCard(
  activity: Activity?,
  val impressionManager: BuzzImpressionItemHolder,
  z: Boolean,
  itemView: BuzzAdImmersiveView,
  eventParamHelper: EventParams,
  config: AdFeedCard,
  snapHelper: FocusSnapHelper
) :
  BuzzBaseCardViewHolder<BuzzFeedAdItem, ImmersiveAdContract.ImmersiveAdPresenter, AdFeedCard>(itemView) {
  init {

    // Each EventParams wraps the previous one with a class name. The action-bar params are
    // therefore built on the video-card params, which are built on the card's own params.
    val videoEventParams = EventParams(eventParamHelper, BuzzVideoCardPresenter::class.java.name)
    val actionBarEventParams = EventParams(videoEventParams, ActionBarPresenter::class.java.name)
    actionBarEventParams.putString("share_type", "group", false)
    actionBarEventParams.putString("like_by", "click_button", false)

    with(itemView.getActionBar() as ActionBarContract.ActionBarView) {
      // Flags the action bar as showing an ad before its presenter is created.
      this.mIsFromAd = true

      // The draw_ad tag becomes mTag, the label sent with every ad-service call this presenter
      // makes.
      val presenter = AdActionBarPresenter(
        this,
        actionBarEventParams,
        BuzzCardComponentFactory.createInteractionBarCompact((config as BuzzActionCardConfig)),
        "draw_ad"
      )

      this@ImmersiveAdCard.presenter = (
        BuzzImmersiveAdCardPresenter(
          itemView as ImmersiveAdContract.ImmersiveAdView,
          activity,
          eventParamHelper,
          config,
          impressionManager,
          presenter,
          snapHelper,
          z
        )
      )
    }
  }

  override fun onAttach() {
    super.onAttach()
    presenter.onDetach()
  }
}
