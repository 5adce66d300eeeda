/*
 * A detail-page ad view built on the large-ad layout. It takes the native ad out of a BuzzAdBundle
 * and binds it once per view instance. Throttled clicks are forwarded to the presenter.
 */
package com.ss.android.buzz.feed.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionFrameLayout
import com.ss.android.application.article.click.ClickListenerSet
import com.ss.android.application.article.buzzad.event.AdEnvironment
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.feed.ad.BuzzAdContract.AdContractPresenter
import com.ss.android.buzz.feed.ad.BuzzAdContract.AdContractView
import com.ss.android.buzz.feed.ad.item.BuzzAdBundle
import com.ss.android.uilib.ThrottledClickListener

class BuzzAdDetailView : BuzzBaseLargeAdView, AdContractView {
    override fun getLayoutId(): Int {
        return R.layout.d1
    }

    override lateinit var presenter: AdContractPresenter

    override val ctx: Context
        get() = context

    override fun getImpressionView(): ImpressionFrameLayout? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * The first call sends a show event and installs the click listener set. It then hands the ad
     * to the base bindAd and sets mDuplicateBind. Every later call returns at once, whatever the
     * bundle.
     */
    override fun bindAd(data: BuzzAdBundle) {

        if (mDuplicateBind) {
            return
        }

        val ad = data.nativeAd
        ad.sendShowEvent(ad.isVideoAd, true)
        val listenerSet = ClickListenerSet(
            null,
            null,
            null,
            clickListener
        )
        setAdClickListeners(listenerSet)

        if (ad.carrier != null) {
            // Constructed only when a carrier exists; the instance is not kept.
            AdEnvironment(context, ad.carrier)
        }
        bindAd(ad)
        mDuplicateBind = true
    }

    override fun initViews() {
        mImageView
        mMediaContainer
    }

    /**
     * presenter is lateinit, so it must be assigned before the first click reaches handleTouch.
     */
    private val clickListener: View.OnClickListener = object : ThrottledClickListener(600) {
        public override fun onThrottledClick(v: View) {
            presenter.handleTouch(false, false)
        }
    }
}
