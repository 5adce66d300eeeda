/*
 * Presents a native ad whose view has video support through an AdVideoHelper. Construction
 * registers this presenter on the view. bindAd stores the bundle and its ad and passes the bundle
 * to the view. onPause asks the helper to check playback, and touches pass the stored ad to
 * BuzzNativeAd.handleAdAction.
 */
package com.ss.android.buzz.feed.ad.presenter2

import android.app.Activity
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.video.api.VideoPlayerLifecycle
import com.ss.android.buzz.feed.ad.AdVideoHelper
import com.ss.android.buzz.feed.ad.BuzzAdContract
import com.ss.android.buzz.feed.ad.item.BuzzAdBundle

class BuzzAdPresenterImpl(mView: BuzzAdContract.AdContractView, mVideoHelper: AdVideoHelper, activity: Activity?) : BuzzAdContract.AdContractPresenter {

    private val videoHelper = mVideoHelper
    var presenterData: BuzzAdBundle? = null
    var adModel: BuzzNativeAd? = null
    var isAdLoaded = false
    private val activity: Activity? = activity

    val view: BuzzAdContract.AdContractView

    init {
        this.view = mView
        mView.presenter = this
    }

    /**
     * Returns the helper passed to the constructor, which is non-null.
     */
    override fun getVideoHelper() = videoHelper

    override fun onResume() {
    }

    override fun onPause() {
        videoHelper.checkPlayback()
    }

    /**
     * Shows the view and clears isAdLoaded.
     */
    override fun reset(visible: Boolean) {
        videoHelper.videoPlayerManager
        view.setVisible(true)
        isAdLoaded = false
    }

    override fun bindAd(data: BuzzAdBundle) {
        presenterData = data

        val model = data.nativeAd
        adModel = model

        view.bindAd(data)

    }

    /**
     * Ignores null views. Other views are examined only when an ad carrier is bound and the view
     * isn't the completion button.
     */
    private val clickListener = object : VideoPlayerLifecycle.VideoControlListener {
        override fun onAttachView(view: View?) {

            if (view == null) {
                return
            }
            val carrier = adModel?.carrier
            if (carrier != null && view.id != R.id.complete_layout_button) {
                if (view.id == R.id.root_view) {
                    carrier.deepLink
                    return
                }
                view.id
            }

        }

    }

    /**
     * adModel is null before the first bindAd, and the result is always false.
     */
    override fun handleTouch(visible: Boolean, flag: Boolean): Boolean {
        adModel.apply {
            BuzzNativeAd.handleAdAction(this)
        }
        return false
    }

}
