/*
 * Renders a lucky banner card as an impression-tracking ConstraintLayout and forwards its clicks
 * to the presenter. refreshView fills the title, optional subtitle and button text, and sends
 * clicks on the image and on the go button to the same presenter call. That is why setPresenter
 * must run before any click. The animation and release methods pass through to the image banner
 * view's request hooks. Payload and card-state binds do nothing, and this view exposes no header
 * or action bar.
 */
package com.ss.android.buzz.feed.card.luckybanner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionConstraintLayout
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.ImageCoverContract
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImageBannerView
import com.ss.android.buzz.feed.data.ICardState

class BuzzFeedBannerCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : ImpressionConstraintLayout(context, attrs, defStyleAttr), BuzzFeedBannerContract.IView {
  /**
   * This is lateinit, so getPresenter, and therefore any click, throws
   * UninitializedPropertyAccessException until setPresenter has run.
   */
  private lateinit var mPresenter: BuzzFeedBannerContract.IPresenter
  override fun getPresenter(): BuzzFeedBannerContract.IPresenter = mPresenter
  override fun setPresenter(presenter: BuzzFeedBannerContract.IPresenter) {
    mPresenter = presenter
  }

    override fun refreshView(data: BuzzFeedBannerData) {
    // The listener captures this call's data, so each refresh points clicks at the latest item.
    val clickListener : (View)->Unit = {
        presenter.onBannerClick("feed_banner", context, data)
    }
      findViewById<BuzzImageBannerView>(R.id.image)!!.setOnClickListener(View.OnClickListener(clickListener))
    findViewById<TextView>(R.id.go)!!.setOnClickListener(View.OnClickListener(clickListener))
    findViewById<TextView>(R.id.title)!!.setText(data.article.title)
    // A null or empty abstract hides the subtitle with GONE, which keeps no space for it.
    // Otherwise the subtitle is set to VISIBLE again, which matters when a reused view had hidden
    // it.
    if (data.article.abstract.isNullOrEmpty()) {
      findViewById<TextView>(R.id.subtitle)!!.visibility = View.GONE
    } else {
      findViewById<TextView>(R.id.subtitle)!!.setText(data.article.abstract)
      findViewById<TextView>(R.id.subtitle)!!.visibility = View.VISIBLE
    }
    findViewById<TextView>(R.id.go)!!.setText(data.article.displayText)
  }

  override fun bindDataPayload(data: BuzzFeedBannerData, payload: Any?) {
    // The payload is ignored and nothing is redrawn.
  }

  override fun bindCardState(state: ICardState) {
  }

  /**
   * Looked up on first use.
   */
  val mImageBannerView : ImageCoverContract.ImageCoverView by lazy {
    findViewById<BuzzImageBannerView>(R.id.image)!!
  }

  /**
   * Start maps to onRequestStart, stop maps to onRequestEnd, and release maps to onRequestError on
   * the banner image.
   */
  fun startAnimation() {
    return mImageBannerView.onRequestStart()
  }

  fun stopAnimation() {
    return mImageBannerView.onRequestEnd()
  }

  fun release() {
    return mImageBannerView.onRequestError()
  }

  override fun getCtx(): Context {
    return context
  }

  fun setViewVisibility(visibility: Int) {
    this.visibility = visibility
  }

  fun getViewVisibility(): Int {
    return visibility
  }

  override fun setViewEnabled(enabled: Boolean) {
    this.isEnabled = enabled
  }

  /**
   * Both the header view and the action bar view getter return null for this card.
   */
  override val headerView: BuzzHeadContract.HeadView?
    get() = null

  fun getAcBarView(): IBuzzActionBarContract.ActionBarView? {
    return null
  }

  fun getAttachedContext(): Context {
    return context
  }
}
