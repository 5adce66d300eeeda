/*
 * Presents a native ad in a view that has no video. Construction registers this presenter on the
 * view. bindAd keeps the bundle and its native ad and hands the bundle on to the view. Touches
 * pass the stored ad to BuzzNativeAd.handleAdAction.
 */
package com.ss.android.buzz.feed.ad.presenter.newcard

import android.app.Activity
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.feed.ad.AdVideoHelper
import com.ss.android.buzz.feed.ad.BuzzAdContract
import com.ss.android.buzz.feed.ad.item.BuzzAdBundle

class BuzzAdPresenterMinimal(mView: BuzzAdContract.AdContractView, activity: Activity?) : BuzzAdContract.AdContractPresenter {

    /**
     * Always null, so callers get no video helper from this presenter.
     */
    override fun getVideoHelper(): AdVideoHelper? {
        return null
    }

    private val activity: Activity? = activity
    private var data: BuzzAdBundle? = null
    private var adModel: BuzzNativeAd? = null
    private var isAdLoaded = false
    val view: BuzzAdContract.AdContractView = mView

    init {
        mView.presenter = this
    }

    override fun reset(visible: Boolean) {
        view.setVisible(true)
        isAdLoaded = false
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun bindAd(data: BuzzAdBundle) {
        this.data = data

        val model = data.nativeAd
        adModel = model

        view.bindAd(data)

    }

    /**
     * The stored ad is still null before the first bindAd, and the result is always false.
     */
    override fun handleTouch(visible: Boolean, flag: Boolean): Boolean {
        adModel.apply {
            BuzzNativeAd.handleAdAction(this)
        }
        return false
    }

}
