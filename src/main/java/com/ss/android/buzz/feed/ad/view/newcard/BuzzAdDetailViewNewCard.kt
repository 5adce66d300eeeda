/*
 * Binds a BuzzAdBundle's native ad into a large detail ad view. bindAd stores the bundle and
 * preloads the carrier's video. It then sets a throttled click listener that forwards clicks to
 * the presenter and builds an AdEnvironment for the carrier. Last, it passes the native ad to the
 * inherited bindAd overload, and once mDuplicateBind is set, later calls do nothing.
 */
package com.ss.android.buzz.feed.ad.view.newcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionFrameLayout
import com.ss.android.application.article.click.ClickListenerSet
import com.ss.android.application.article.buzzad.event.AdEnvironment
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.feed.ad.BuzzAdContract
import com.ss.android.application.article.video.download.PreloadManager
import com.ss.android.buzz.feed.ad.presenter.AdMediaPresenter
import com.ss.android.buzz.feed.ad.presenter.DetailAdPresenter
import com.ss.android.buzz.feed.ad.item.BuzzAdBundle
import com.ss.android.buzz.feed.ad.view.BuzzBaseLargeAdView
import com.ss.android.uilib.ThrottledClickListener

class BuzzAdDetailViewNewCard @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BuzzBaseLargeAdView(ctx, attrs, defStyleAttr), BuzzAdContract.AdContractView {
  override lateinit var presenter: BuzzAdContract.AdContractPresenter
  var mData: BuzzAdBundle? = null
  private val mMediaController: AdMediaPresenter<BuzzAdBundle> by lazy { DetailAdPresenter(this) }

  /**
   * Only reads the two view properties and discards their values, so any effect comes from their
   * getters running here.
   */
  override fun initViews() {
    mImageView
    mMediaContainer
  }

  override fun getImpressionView(): ImpressionFrameLayout? = null

  override fun bindAd(data: BuzzAdBundle) {
    // While mDuplicateBind is true the call returns before mData or any listener is touched.
    if (mDuplicateBind) {
      return
    }

    mData = data
    data.nativeAd.let {
      if (it.carrier != null) {
        PreloadManager.preloadVideo(context, it.carrier)
      }

      // Only the last argument is set; the first three listeners passed are null.
      setAdClickListeners(ClickListenerSet(null, null, null, clickListener))

      // the instance is not kept; only its construction matters
      if (it.carrier != null) {
        AdEnvironment(context, it.carrier)
      }
      bindAd(it)
    }

    mDuplicateBind = true
  }

  val clickListener = object : ThrottledClickListener(600L) {
    override fun onThrottledClick(v: View) {
      presenter.handleTouch(false, false)
    }
  }

  override fun getLayoutId(): Int = R.layout.d2

  override val ctx: Context
    get() = context
}
