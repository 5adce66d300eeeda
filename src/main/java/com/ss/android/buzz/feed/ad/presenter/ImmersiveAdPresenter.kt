/*
 * Immersive variant that builds a BuzzAdImmersiveMediaView. Because shouldAttachMedia returns
 * false, the base bind skips initData. On resume the model is prepared again through prepareData
 * instead of resuming the player directly. bindData links the immersive presenter, refreshes the
 * ad view, and builds the model from the item's hotTime rather than its timestamp.
 */
package com.ss.android.buzz.feed.ad.presenter

import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.immersive.ad.BuzzAdBaseMediaView
import com.ss.android.buzz.immersive.ad.BuzzAdImmersiveMediaView
import com.ss.android.buzz.immersive.ad.ImmersiveAdContract.ImmersiveAdView
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel

class ImmersiveAdPresenter(private val immersiveView: ImmersiveAdView) : AdMediaPresenter<Any>(immersiveView) {

    override var isAdShown: Boolean = false

    override fun resume() {
        mediaModel?.also {
            // Does nothing until bindData has produced a model.
            mediaView?.prepareData(it)
        }
    }

    override fun shouldAttachMedia(): Boolean = false

    override fun createMediaView(): BuzzAdBaseMediaView {
        return BuzzAdImmersiveMediaView(immersiveView.ctx).apply {
            // Read once at creation; since the view is reused across reset, later changes to
            // isVisible are not picked up.
            mIsVideoVertical = immersiveView.isVisible
        }
    }

    override fun bindData(data: Any) {
        (data as BuzzFeedAdItem).also { item ->
            (mediaView as? BuzzAdImmersiveMediaView)?.apply {
                presenter = immersiveView.presenter
            }

            // Called before the model is built or updated, so the refresh runs on every bindData.
            immersiveView.refreshAd()

            if (mediaModel == null) {
                mediaModel = AdMediaModel(
                    item.adModel,
                    item.article,
                    item.hotTime,
                    iView.pinView.layoutParams?.width ?: 0,
                    iView.pinView.layoutParams?.height ?: 0
                )
            } else {
                mediaModel?.ad = item.adModel
            }
            mediaView?.mediaModel = mediaModel
        }
    }
}
