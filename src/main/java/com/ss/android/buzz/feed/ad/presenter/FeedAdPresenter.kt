/*
 * Feed-list variant that builds a BuzzAdFeedAndDetailMediaView tagged "feed_ad" and maps a
 * BuzzFeedAdItem onto the shared AdMediaModel. Before the model is built, it passes the feed
 * view's presenter to the media view.
 */
package com.ss.android.buzz.feed.ad.presenter

import com.ss.android.buzz.feed.ad.FeedAdView
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.ad.view.BuzzAdFeedAndDetailMediaView
import com.ss.android.buzz.immersive.ad.BuzzAdBaseMediaView
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel

public class FeedAdPresenter(
    private val feedView: FeedAdView
) : AdMediaPresenter<Any>(feedView) {

    override var isAdShown: Boolean = false

    override fun createMediaView(): BuzzAdBaseMediaView {
        return BuzzAdFeedAndDetailMediaView(feedView.ctx).apply {
            setEventTag("feed_ad")
        }
    }

    override fun bindData(data: Any) {
        (data as BuzzFeedAdItem).also { item ->
            (mediaView as? BuzzAdFeedAndDetailMediaView)?.apply {
                // Applied only when the created view is a BuzzAdFeedAndDetailMediaView; the safe
                // cast skips other types.
                presenter = feedView.presenter
            }

            // Built once from the item's ad, article and timestamp, sized by pinView's layout
            // params or 0 without them. Later binds replace only the ad through setNativeAd until
            // reset.
            if (mediaModel == null) {
                mediaModel = AdMediaModel(
                    item.adModel,
                    item.article,
                    item.timestamp,
                    iView.pinView.layoutParams?.width ?: 0,
                    iView.pinView.layoutParams?.height ?: 0
                )
            } else {
                mediaModel?.setNativeAd(item.adModel)
            }

            mediaView?.mediaModel = mediaModel
        }
    }
}
