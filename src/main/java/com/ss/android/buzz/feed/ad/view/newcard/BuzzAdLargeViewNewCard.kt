/*
 * Shows a feed ad card from a BuzzFeedAdItem, or collapses it to zero height when the ad has no
 * custom proxy. bindData preloads the carrier video, builds an AdEnvironment, binds the native ad
 * (showing the dislike button only when reasons exist) and calls NativeAdHelper.onAdBound for
 * AdData proxies. mDuplicateBind blocks rebinding until reset clears it. Lifecycle calls go to
 * mImageView or the lazily built FeedAdPresenter, which also supplies playback position and
 * duration.
 */
package com.ss.android.buzz.feed.ad.view.newcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.ad.symphony.helper.NativeAdHelper
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.buzzad.event.AdEnvironment
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.video.download.PreloadManager
import com.ss.android.buzz.feed.ad.AdContract
import com.ss.android.buzz.feed.ad.controller.BaseAdMediaViewController
import com.ss.android.buzz.feed.ad.presenter.FeedAdPresenter
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.ad.view.BuzzBaseAdLargeView
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.uilib.base.SSImageView

class BuzzAdLargeViewNewCard @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BuzzBaseAdLargeView(ctx, attrs, defStyleAttr), AdContract.LargeAdView {
  /**
   * This card has no action bar or header, so both getters return null.
   */
  val acBarView: IBuzzActionBarContract.ActionBarView?
    get() = null
  override val headerView: BuzzHeadContract.HeadView?
    get() = null
  override val layoutId: Int
    get() = R.layout.fi

  override val ctx: Context
    get() = context

  override fun onResume() {
    mMediaController.resume()
  }

  override fun onStart() {
    mImageView.start()
  }

  override fun onStop() {
    mImageView.stop()
  }

  override fun onPause() {
    mImageView.pause()
  }

  override fun onReset() {
    resetCallToAction(false)
  }

  /**
   * The media view is notified only when the controller is a FeedAdPresenter; the call-to-action
   * reset runs either way.
   */
  override fun onPlayStart() {
    (mMediaController as? FeedAdPresenter)?.mediaView?.onPlayStart()
    resetCallToAction(false)
  }

  override fun initViews() {
    mAppIcon
    mTitleText
    mBodyText
    mLabelText
    mImageView
    mMediaContainer
  }

  var viewVisibility: Int
    get() = visibility
    set(value) {
      visibility = value
    }

  override fun setViewEnabled(enabled: Boolean) {
    isEnabled = enabled
  }

  /**
   * Hides by setting height to 0 rather than changing visibility, and reassigns layoutParams so
   * the new height takes effect.
   */
  override fun setViewVisible(visible: Boolean) {
    val params = layoutParams
    params?.let {
      if (visible) {
        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
      } else {
        it.height = 0
      }
    }
    layoutParams = params
  }

  /**
   * Clearing mDuplicateBind lets the next bindData bind again instead of returning early.
   */
  override fun reset(force: Boolean) {
    super.reset(force)
    mDuplicateBind = false
    mMediaController.reset()
    // replaces the dislike handler set in bindAd
    findViewById<SSImageView>(R.id.barrier_setting).setOnClickListener {}
  }

  /**
   * The dislike button is visible only when the ad has dislike reasons, and its click goes to the
   * presenter's onBarrierSettingClick.
   */
  override fun bindAd(ad: BuzzNativeAd?) {
    super.bindAd(ad)
    ad?.apply {
      if (hasDislikeReasons()) {
        findViewById<SSImageView>(R.id.barrier_setting).visibility = View.VISIBLE
        findViewById<SSImageView>(R.id.barrier_setting).setOnClickListener {
          presenter.onBarrierSettingClick()
        }
      } else {
        findViewById<SSImageView>(R.id.barrier_setting).visibility = View.GONE
      }
    }
  }

  override lateinit var presenter: AdContract.LargeAdPresenter
  var mData: BuzzFeedAdItem? = null

  override fun bindData(bindData: ArticleCardData) {
    // The cast happens before the duplicate check, so a card of another type throws even on a
    // repeated bind.
    val data = bindData as BuzzFeedAdItem
    if (mDuplicateBind) {
      return
    }
    mData = data
    data.adModel.let { ad ->
      //非定制模式下-隐藏feed流卡片
      if (!ad.hasCustomProxy()) {
        setViewVisible(false)
        // This returns from bindData itself, so mDuplicateBind stays false and a later call
        // retries the bind.
        return
      }

      // 预加载
      if (ad.carrier != null) {
        PreloadManager.preloadVideo(context, ad.carrier)
      }
      // the instance is not kept; only its construction matters
      if (ad.carrier != null) {
        AdEnvironment(context, ad.carrier)
      }

      bindAd(ad)

      if (ad.proxy is AdData) {
        NativeAdHelper.onAdBound(ad)
      }
      // Restores WRAP_CONTENT height in case an earlier bind collapsed the card.
      setViewVisible(true)
    }

    mDuplicateBind = true
  }

  override fun bindData(bindData: ArticleCardData, payload: Any?) {
    // Only checks the type; the payload is ignored and nothing is rebound.
    bindData as BuzzFeedAdItem
  }

  override fun setCardState(state: ICardState) {}

  /**
   * Gives the media view's time in milliseconds, or 0 when there is no FeedAdPresenter or no media
   * view.
   */
  override fun getCurrentPosition(): Long {
    val controller = mMediaController
    return if (controller is FeedAdPresenter) {
      controller.mediaView?.timeMillis ?: 0
    } else {
      0
    }
  }

  override fun getDuration(): Long {
    val controller = mMediaController
    return if (controller is FeedAdPresenter) {
      controller.mediaView?.duration ?: 0
    } else {
      0
    }
  }

  /**
   * Built on first access, so declaring it after the methods that use it has no effect on order.
   */
  private val mMediaController: BaseAdMediaViewController<BuzzFeedAdItem> by lazy { FeedAdPresenter(this) }
}
