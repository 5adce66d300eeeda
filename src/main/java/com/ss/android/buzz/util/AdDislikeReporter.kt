/*
 * Reports a dislike or report reason for an ad to the secondary ad service, then posts a feed-item
 * event for the card on the default EventBus and shows a short toast. The report, the event and
 * the toast happen in that order.
 */
package com.ss.android.buzz.util

import android.content.Context
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.ad.state.ArticleState
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.eventbus.FeedItemEvent
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.uilib.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

fun reportAdDislike(
  context: Context?,
  reason: AdDislikeAndReportReason,
  buzzAd: BuzzNativeAd?,
  cardData: ArticleCardData?,
  eventTag: String
) {
  // Without card data nothing is reported, no event is posted and no toast is shown.
  if (cardData == null) {
    return
  }
  if (reason.isDislikeReason() && buzzAd != null && buzzAd.dislikeReasons != null) {
    val articleState: ArticleState = ServiceRegistry.getFirst(ArticleState::class.java)
    buzzAd.dislikeReasons
  }
  // The id, text and dislike flag all come from the reason; the ad may be null here.
  BuzzAdServices.getSecondaryService().reportEvent(
    reason.mId,
    reason.mText,
    reason.isDislikeReason(),
    buzzAd,
    eventTag
  )

  // cardData must also be a FeedItem, or this cast throws before the toast.
  EventBus.getDefault().post(FeedItemEvent(cardData.itemId, cardData.groupId, true, cardData as FeedItem))
  // The toast is skipped when context or its resources are null, but the event is still posted.
  if (context?.resources != null) {
    ToastUtils.showText(context.resources.getString(R.string.cg), Toast.LENGTH_SHORT)
  }
}
