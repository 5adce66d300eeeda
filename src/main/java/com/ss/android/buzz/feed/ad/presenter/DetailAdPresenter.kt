/*
 * Detail-page variant that builds a BuzzAdFeedAndDetailMediaView tagged "detail_ad" and turns a
 * BuzzAdBundle into the shared AdMediaModel.
 */
package com.ss.android.buzz.feed.ad.presenter

import com.ss.android.buzz.feed.ad.BuzzAdContract.AdContractView
import com.ss.android.buzz.feed.ad.item.BuzzAdBundle
import com.ss.android.buzz.feed.ad.view.BuzzAdFeedAndDetailMediaView
import com.ss.android.buzz.immersive.ad.BuzzAdBaseMediaView
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel

public class DetailAdPresenter(
    private val detailView: AdContractView
) : AdMediaPresenter<Any>(detailView) {

    override var isAdShown: Boolean = false

    override fun createMediaView(): BuzzAdBaseMediaView {
        return BuzzAdFeedAndDetailMediaView(detailView.ctx).apply {
            eventTag = "detail_ad"
        }
    }

    override fun bindData(data: Any) {
        (data as BuzzAdBundle).apply {
            // The model is created once per reset cycle. Its size comes from pinView's layout
            // params, or 0 when none are set. Later binds only swap in the new nativeAd, keeping
            // the first timestamp and size. Data of any other type throws ClassCastException.
            if (mediaModel == null) {
                mediaModel = AdMediaModel(
                    nativeAd,
                    articleModel,
                    timestamp,
                    iView.pinView.layoutParams?.width ?: 0,
                    iView.pinView.layoutParams?.height ?: 0
                )
            } else {
                mediaModel?.ad = nativeAd
            }
            // The same model instance is assigned again, so the view sees the updated ad.
            mediaView?.mediaModel = mediaModel
        }
    }
}
