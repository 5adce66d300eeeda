/*
 * Media-cover model for an ad that keeps the ad, its article and a width and height, and passes
 * the article and request id to MediaCoverBase.
 */
package com.ss.android.buzz.immersive.ad.cover

import android.view.View
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverBase

class AdMediaModel(
  var ad: BuzzNativeAd,
  var article: BuzzArticle,
  requestId: Long,
  val width: Int,
  val height: Int,
  view: View? = null
) : MediaCoverBase(article, requestId) {

  val coverView: View? = null
}
