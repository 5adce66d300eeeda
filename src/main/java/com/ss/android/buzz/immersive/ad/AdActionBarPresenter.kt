/*
 * Ad version of the immersive action bar. It sends like and generic event logging to the secondary
 * ad service instead of the normal logging path, passing the current ad's carrier and the mTag
 * label. Opening comment detail still ends in the base presenter.
 */
package com.ss.android.buzz.immersive.ad

import android.content.Context
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.feed.component.interactionbar.ActionBarConfig
import com.ss.android.buzz.immersive.component.ActionBarContract
import com.ss.android.buzz.immersive.presenter.BuzzImmersiveActionBarPresenter
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event2.EventParams

class AdActionBarPresenter(mView: ActionBarContract.ActionBarView, mEventParamHelper: EventParams, mConfig: ActionBarConfig, val mTag: String) :
  BuzzImmersiveActionBarPresenter(mView, mConfig, mEventParamHelper) {

  var inProgress: Boolean = true

  /**
   * Reports inProgress directly; it starts true and changes only when a caller sets it.
   */
  override fun isInProgress(): Boolean = inProgress

  /**
   * The owner sets this before logging. While it or its carrier is null, both ad-service calls
   * receive a null carrier.
   */
  var ad: BuzzNativeAd? = null

  override fun logDigEvent(selected: Boolean) {
    BuzzAdServices.getSecondaryService()
      .onAdVisibility(ad?.carrier, selected, mTag)
  }

  /**
   * For every detailType, and for a null article or carrier, the returned boolean comes from the
   * superclass call.
   */
  override fun openCommentDetail(article: BuzzArticle?): Boolean {
    if (article?.detailType == 10002 ||
      article?.detailType == 10001
    ) {
      val carrier = ad?.carrier ?: return super.openCommentDetail(article)

      carrier.displayDuration.toString()
      AdServiceLocator.getAdReporter()
    }
    return super.openCommentDetail(article)
  }

  /**
   * The context and event are ignored, so every event reported through this presenter becomes one
   * onAdLoaded call.
   */
  override fun logEvent(context: Context, event: BaseEvent) {
    BuzzAdServices.getSecondaryService().onAdLoaded(ad?.carrier, mTag)
  }
}
