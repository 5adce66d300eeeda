/*
 * Binds a BuzzFeedAdItem into a large feed ad card and forwards the card's callbacks to a lateinit
 * presenter, which must be assigned before any click. bindAd(BuzzFeedAdItem) checks the ad,
 * preloads its carrier's video, installs a throttled click listener, binds the ad model, shows the
 * view and then sets mDuplicateBind so later binds return at once. reset clears that flag and the
 * dislike listener, so the next bind runs in full. The card hides itself by setting its height to
 * zero, not by changing visibility.
 */
package com.ss.android.buzz.feed.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.application.article.click.ClickListenerSet
import com.ss.android.application.article.ad.model.ad.InhouseNativeAd
import com.ss.android.application.article.buzzad.event.AdEnvironment
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.video.download.PreloadManager
import com.ss.android.buzz.feed.ad.AdContract
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView

class BuzzAdLargeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BuzzBaseAdLargeView(context, attrs, defStyle), AdContract.FeedAdView {
  override fun bindCardState(state: ICardState) {
    // no op
  }

  override fun resumeImage() {
    mImageView.resume()
  }

  override fun pauseImage() {
    mImageView.pause()
  }

  override fun releaseImage() {
    mImageView.release()
  }

  var viewVisibility: Int
    get() = visibility
    set(value) {
      visibility = value
    }

  /**
   * Shared by the ClickListenerSet built in bindAd; each click that gets through reports to the
   * presenter with false.
   */
  private val clickListener = object : ThrottledClickListener(600) {
    override fun onThrottledClick(v: View) {
      presenter.handleAdClick(false)
    }
  }

  override fun collapse() {
    resetCallToAction(false)
  }

  override fun collapseAd() {
    resetCallToAction(false)
  }

  override fun getCtx(): Context = this.context

  override fun initViews() {
    mAppIcon
    mTitleText
    mBodyText
    mLabelText
    mImageView
    mMediaContainer
  }

  override fun setViewEnabled(isEnable: Boolean) {
    isEnabled = isEnable
  }

  /**
   * This card has no action bar or header, so both getters return null.
   */
  fun getAcBarView(): IBuzzActionBarContract.ActionBarView? = null

  override fun getHeaderView(): BuzzHeadContract.HeadView? = null

  /**
   * Clearing the flag lets the next bindAd(BuzzFeedAdItem) run again; the empty listener keeps a
   * reused view from still calling onDislikeClick for the old ad.
   */
  override fun reset(duplicateBind: Boolean) {
    super.reset(duplicateBind)
    mDuplicateBind = false
    (findCachedView(R.id.barrier_setting) as SSImageView).setOnClickListener { }
  }

  /**
   * Only the height changes, and a null params leaves the view as it is. Assigning layoutParams
   * back triggers a new layout pass, so a height of 0 takes no space while visibility stays
   * unchanged.
   */
  override fun setViewVisible(visible: Boolean) {
    val params = layoutParams
    if (visible) {
      params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    } else {
      params?.height = 0
    }
    layoutParams = params
  }

  override fun getLayoutId(): Int {
    return R.layout.fh
  }

  /**
   * The superclass binds first, even for a null ad; only the dislike button setup is skipped when
   * ad is null.
   */
  override fun bindAd(ad: BuzzNativeAd?) {
    super.bindAd(ad)
    ad ?: return
    // The settings button appears only when the ad has dislike reasons, and clicks on it go to the
    // presenter.
    if (ad.hasDislikeReasons()) {
      (findCachedView(R.id.barrier_setting) as SSImageView).visibility = View.VISIBLE
      (findCachedView(R.id.barrier_setting) as SSImageView).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          presenter.onDislikeClick()
        }
      })
    } else {
      (findCachedView(R.id.barrier_setting) as SSImageView).visibility = View.GONE
    }
  }

  override fun bindAd(data: BuzzFeedAdItem) {
    // After one full bind, repeat binds do nothing until reset clears the flag.
    if (mDuplicateBind) {
      return
    }

    val ad = data.adModel
    // An invalid ad collapses the card and returns before the flag is set, so a later bind tries
    // again.
    if (!ad.isValid()) {
      setViewVisible(false)
      return
    }

    val carrier = ad.carrier
    if (carrier != null) {
      PreloadManager.preloadVideo(context, carrier)
    }

    setAdClickListeners(ClickListenerSet(null, null, null, clickListener))
    if (carrier != null) {
      AdEnvironment(context, carrier)
    }

    bindAd(ad)

    if (ad.getNativeAd() is InhouseNativeAd) {
      com.bytedance.ad.symphony.c.b.a(ad as com.bytedance.ad.symphony.a.a.c)
    }
    // The card is shown and the flag is set only after the binding has finished.
    setViewVisible(true)
    mDuplicateBind = true
  }

  override fun bindAd(data: BuzzFeedAdItem, asyncCardModel: Any?) {
  }

  override lateinit var presenter: AdContract.LargeAdPresenter

  private var mViewCache: HashMap<Int, View>? = null

  /**
   * The map is created on the first lookup, and each id is looked up with findViewById once, then
   * served from the map.
   */
  override fun findCachedView(id: Int): View? {
    mViewCache ?: hashMapOf<Int, View>().let { mViewCache = it }
    var view = mViewCache?.get(id)
    if (view == null) {
      view = findViewById(id)
      mViewCache?.put(id, view)
    }
    return view
  }
}
