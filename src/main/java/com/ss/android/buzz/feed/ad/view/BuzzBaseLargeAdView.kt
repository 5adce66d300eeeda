/*
 * Sizes and colors the media and call-to-action parts of a large ad from the bound mAd.
 * bindContent gives the image view and the media container the full content width and a height
 * from the image's aspect ratio. bindCallToAction sets the first text and background colors.
 * scheduleColorUpdate posts initTracker, which animates the background to a second color once,
 * guarded by mCallToActionColorChanged. Every color string goes through parseColorOrDefault, which
 * falls back to a resource color when parsing fails.
 */
package com.ss.android.buzz.feed.ad.view

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.application.article.ad.model.ad.InhouseNativeAd
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.util.BuzzUtils
import com.ss.android.uilib.blur.ScreenUtils

abstract class BuzzBaseLargeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BuzzAbsAdView(context, attrs, defStyle) {
  /**
   * Width-to-height ratio used when the ad gives no image size, or when the image is taller than
   * it is wide.
   */
  private val aspectRatio: Float = 1.92f

  private var attachedToWindow = false
  private var contentWidthCache: Int = -1

  /**
   * Computed on first use as screen width minus horizontal padding, then cached while it stays
   * positive.
   */
  private val contentWidth: Int
    get() {
      if (contentWidthCache <= 0) {
        contentWidthCache = ScreenUtils.getScreenWidth(context) - paddingLeft - paddingRight
      }
      return contentWidthCache
    }

  override fun bindContent() {
    clearView(mImageView)
    clearView(mMediaContainer)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (!attachedToWindow) {
      mAd?.carrier
      attachedToWindow = true
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    mAd?.carrier
    attachedToWindow = false
  }

  override fun scheduleColorUpdate() {
    if (mCallToActionColorChanged) return
    mAd ?: return
    mAd?.carrier ?: return

    // A delay of 0 queues initTracker on the view's message queue, so it runs after the current
    // binding pass.
    postDelayed(object : Runnable {
      override fun run() {
        initTracker()
      }
    }, 0)
  }

  override fun bindCallToAction() {
    if (mAd == null) {
      return
    }
    val ad = mAd as BuzzNativeAd
    val callToActionClr: Int
    val backgroundColorStr: String?
    if (BuzzNativeAd.isInhouseAd(ad)) {
      val inhouseAd = ad.carrier as InhouseNativeAd
      callToActionClr = inhouseAd.ctaTextColor.parseColorOrDefault(R.color.bf)
      backgroundColorStr = inhouseAd.logExtra
    } else {
      callToActionClr = (ad.textColor ?: "").parseColorOrDefault(R.color.bf)
      backgroundColorStr = ad.borderColor ?: ""
    }
    val backgroundColor = backgroundColorStr.parseColorOrDefault(R.color.bd)
    mCallToActionLayout.visibility = View.VISIBLE
    mCallToActionBtn.setTextColor(callToActionClr)
    mCallToActionLayout.setBackgroundColor(backgroundColor)

    // Below Lollipop the icon is tinted with a color filter; newer versions tint its drawable
    // through BuzzUtils.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      mCallToActionImage.setColorFilter(callToActionClr)
    } else {
      BuzzUtils.tintDrawable(mCallToActionImage.drawable, callToActionClr)
    }
  }

  open fun initTracker() {
    val data = mAd?.carrier ?: return
    // The flag makes the animation run at most once while it stays set, even if initTracker is
    // posted again.
    if (!mCallToActionColorChanged) {
      mCallToActionColorChanged = true
      val from = data.logExtra.parseColorOrDefault(R.color.bd)
      val to = data.category.parseColorOrDefault(R.color.bc)
      val colorAnimation = ObjectAnimator.ofInt(mCallToActionLayout, "backgroundColor", from, to)
      colorAnimation.duration = 300
      // ArgbEvaluator blends each color channel separately; plain int steps between two packed
      // colors would flash through unrelated colors.
      colorAnimation.setEvaluator(ArgbEvaluator())
      colorAnimation.start()
      val callToActionClr = data.creativeId.parseColorOrDefault(R.color.be)
      mCallToActionBtn.setTextColor(callToActionClr)
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        mCallToActionImage.setColorFilter(callToActionClr)
      } else {
        BuzzUtils.tintDrawable(mCallToActionImage.drawable, callToActionClr)
      }
    }

    // The bottom divider is hidden on every call, even when the color change has already happened.
    mCustomBottomDivider?.visibility = View.GONE
  }

  private fun clearView(view: View) {
    mAd ?: return
    val ad = mAd as BuzzNativeAd
    var ratio = aspectRatio
    val contentW = contentWidth
    // For example, with contentW 1080 an image of 1200x600 gives ratio 2.0 and a height of 540. An
    // image of 600x800 gives 0.75, which is below 1, so 1.92 is used and the height is 562.
    if (ad.getImageWidth() > 0 && ad.getImageHeight() > 0) {
      ratio = ad.getImageWidth() * 1f / ad.getImageHeight()
    }
    val contentH = (contentW / if (ratio < 1.0f) aspectRatio else ratio).toInt()
    val params = view.layoutParams
    // Layout params are reassigned only when a size changes, which avoids asking for a layout pass
    // on every bind.
    if (params.height != contentH || params.width != contentW) {
      params.height = contentH
      params.width = contentW
      view.layoutParams = params
    }
  }

  /**
   * Any exception from Color.parseColor, such as from a malformed or null string, returns the
   * resource color instead.
   */
  fun String?.parseColorOrDefault(defaultColor: Int) =
      try {
        Color.parseColor(this?.trim())
      } catch (e: Throwable){
        resources.getColor(defaultColor)
      }

  /**
   * The extension above compiles to the same JVM signature, parseColorOrDefault(String, int), so
   * this function needs a different JVM name to avoid a clash.
   */
  @JvmName("parseColorOf")
  fun parseColorOrDefault(color: String?, defaultColor: Int) = color.parseColorOrDefault(defaultColor)

  /** Shows or hides the whole ad (the detail page's ad presenters show it on reset). */
  fun setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
  }

  private var mViewCache: HashMap<Int, View>? = null

  override fun findCachedView(id: Int): View? {
    mViewCache ?: hashMapOf<Int, View>().let { mViewCache = it }
    var view = mViewCache?.get(id)
    if (view == null) {
      view = findViewById(id)
      mViewCache?.put(id, view!!)
    }
    return view
  }
}
