/*
 * Presenter for an ad that renders itself into pinView. bind replaces the base flow: it stores the
 * item's BuzzNativeAd, makes pinView visible, calls bindView with 1 when immersiveView.isVisible
 * and 0 otherwise, and registers an AdEventListener. createMediaView returns null and no
 * AdMediaModel is built, so the base media path has no view to work with. reset clears only
 * adModel and the flag.
 */
package com.ss.android.buzz.feed.ad.presenter

import android.view.View
import com.bytedance.ad.symphony.ad.model.SymphonyAd
import com.bytedance.ad.symphony.listener.nativead.NativeAdListener
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.ad.view.AdView
import com.ss.android.buzz.immersive.ad.BuzzAdBaseMediaView
import com.ss.android.buzz.immersive.ad.ImmersiveAdContract.ImmersiveAdView

public class SymphonyAdPresenter(
    private val immersiveView: ImmersiveAdView
) : AdMediaPresenter<Any>(immersiveView) {

    private var adModel: BuzzNativeAd? = null

    /**
     * Overrides nothing; each bind passes a new instance to setAdListener.
     */
    inner class AdEventListener : NativeAdListener {

    }

    /**
     * Returns the same immersiveView already given to the base constructor.
     */
    override val iView: AdView
        get() = immersiveView

    override var isAdShown: Boolean = false

    /**
     * Does not call super, so pinView's visibility and children are left as they are.
     */
    override fun reset() {
        adModel = null
        isAdShown = false
    }

    override fun setWindowFocus(hasFocus: Boolean) {
        // Only the ad's type is checked here.
        val mediaAd = adModel?.proxy as? SymphonyAd.MediaAd
    }

    override fun bindMediaModel() {
        adModel?.proxy
    }

    override fun resume() {
        adModel?.proxy
    }

    override fun createMediaView(): BuzzAdBaseMediaView? {
        return null
    }

    override fun bindData(data: Any) {
        val item = data as BuzzFeedAdItem
    }

    /**
     * There is no isAdShown check, so every call binds the view again and registers a new
     * listener.
     */
    override fun bind(data: Any) {
        val item = data as BuzzFeedAdItem
        adModel = item.adModel.also { model ->
            immersiveView.pinView.visibility = View.VISIBLE
            model.bindView(immersiveView.pinView, if (immersiveView.isVisible) 1 else 0)
            isAdShown = true
            model.setAdListener(AdEventListener())
        }
    }
}
