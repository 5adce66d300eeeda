/*
 * Presents a banner image cover. It registers itself with its view and forwards width updates. On
 * bind it hands the data to the base presenter and then to the view.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import com.ss.android.buzz.feed.component.mediacover.ImageCoverContract
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.model.BannerCoverData
import com.ss.android.buzz.feed.component.mediacover.variants.PlainCoverConfig
import com.ss.android.framework.statistic.event2.EventParams

class BuzzImageBannerPresenter(
  view: ImageCoverContract.ImageCoverView,
  helper: EventParams,
  config: PlainCoverConfig
) : MediaCoverPresenter<BannerCoverData, ImageCoverContract.ImageCoverPresenter, ImageCoverContract.ImageCoverView, PlainCoverConfig>(
  view,
  config,
  helper
),
  ImageCoverContract.ImageCoverPresenter {

  val bannerView = view
  val statisticHelper: EventParams = helper
  val coverConfig = config

  init {
    view.setPresenter(this)
  }


  override fun setProgress(width: Int) {
    view.setCoverWidth(width)
  }

  override fun bind(model: BannerCoverData) {
    super.bind(model)
    // The base presenter's bind runs before the view receives the data.
    view.bindData(model)
  }

  /**
   * Title updates are ignored for banners, and the base title handling is not called.
   */
  override fun setTitle(title: String?) {
  }

}
