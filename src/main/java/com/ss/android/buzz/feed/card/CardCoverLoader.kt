/*
 * Sizes a feed card's cover view from the image's reported dimensions and a target width, then
 * starts loading it with the default image loader. Images proportionally taller than the screen
 * are drawn through a matrix that scales them to the view width from the top edge. Other images
 * are center-cropped at an overridden decode size. In both branches an animated result is attached
 * to the optional drawable list, and isCutted reports which branch ran.
 */
package com.ss.android.buzz.feed.card

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.image.load
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.eventbus.FeedUpdateEvent
import com.ss.android.buzz.feed.gif.GalleryCoverDrawableList
import com.ss.android.framework.imageloader.base.AnimatedDrawableWrapper
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils

object CardCoverLoader {

  val mLocalCardList by lazy {
    mutableListOf<FeedUpdateEvent>()
  }

  val lock = Object()

  /**
   * Read from preferences once on first access; later changes to the stored value are not seen.
   */
  val minFastScrollThresholdDy by lazy {
    BuzzSPModel.buzzFeedFastScrollThreshold.value
  }

  private fun setCoverScale(view: SSImageView, drawableWidth: Int, viewWidth: Int) {
    // The scale is applied with no translation, so the image fills the view width from the top and
    // anything below the view height is cut off; for example, 360 over 1080 gives 0.333.
    val scale = viewWidth * 1.0f / drawableWidth
    val matrix = view.imageMatrix
    matrix.setScale(scale, scale)
    view.imageMatrix = matrix
  }

  @JvmStatic
  fun loadCover(
      context: Context,
      cover: SSImageView,
      imgUrl: BzImage,
      dispalyGifRatio: Int,
      coverWidth: Int,
      placeHolderRes: Int,
      changePlaceHolder: Boolean,
      drawableList: GalleryCoverDrawableList?,
      groupId: String? = null,
      isCutted: (Boolean) -> Unit = {}
  ) {
    var imageWidth = 0
    var imageHeight = 0
    val setWidthAndHeight = { width: Int, height: Int ->
      imageWidth = width
      imageHeight = height
    }
    // Keeps the aspect ratio: 1080x2400 with coverWidth 360 gives 360x800, and a missing dimension
    // leaves 0x0.
    if (imgUrl.width > 0 && imgUrl.height > 0) {
      val ratio = coverWidth * 1.0f / imgUrl.width
      val realHeight = ratio * imgUrl.height
      setWidthAndHeight(coverWidth, realHeight.toInt())
    } else {
      setWidthAndHeight(0, 0)
    }
    // These flags are set on the caller's BzImage itself, so they stay set after this call.
    imgUrl.openThumbnail = BuzzSPModel.buzzThumbnailLoad.value
    imgUrl.openTimeMonitor = true
    // Only the view height is capped, for example 800 with a cap of 600 gives 600; imageHeight
    // stays uncapped for the decode size below.
    val realCoverHeight = if (imageHeight > dispalyGifRatio) dispalyGifRatio else imageHeight
    val screenWidth = ScreenUtils.getScreenWidth(context)
    val screenHeight = ScreenUtils.getScreenHeight(context)
    var map = HashMap<String, String>()
    // A null groupId is sent as the string null; the map goes with the load request in both
    // branches.
    map["group_id"] = groupId.toString()
    map["gps_info"] = ServiceRegistry.getFirst(AppInfoProvider::class.java).getProcessName()
    map["enter_from"] = "click_headline"
    // 图片比屏幕更长时，按宽度缩放并只显示顶部
    if (imageHeight.toFloat() / imageWidth > screenHeight.toFloat() / screenWidth) {
      cover.scaleType = ImageView.ScaleType.MATRIX
      ScreenUtils.setViewSize(cover, imageWidth, realCoverHeight)
      ImageLoaderServiceManager.getDefaultLoader().with(context)
          .load(imgUrl)
          .setPlaceholderRes(placeHolderRes)
          .intoWithCallback(cover, object : DrawableTarget {
            override fun onLoadPlaceholder(drawable: Drawable?) {
            }

            override fun onLoadCleared(drawable: Boolean, loadingTask: ImageLoadTask?) {
            }

            override fun onResourceReady(resource: Drawable, isAppRes: Boolean, loadingTask: ImageLoadTask?) {
              val drawable = resource
              if (drawable is AnimatedDrawableWrapper) {
                // For an animated result, the inner drawable's width sets the scale, and the
                // wrapper is attached at index 0.
                setCoverScale(cover, drawable.getDrawable().intrinsicWidth, imageWidth)
                drawableList?.attachDrawable(drawable, 0)
                return
              }
              setCoverScale(cover, drawable.intrinsicWidth, imageWidth)
            }
          }, map)
      // Called as soon as the request is issued, before the image has loaded.
      isCutted(true)
    } else {
      cover.scaleType = ImageView.ScaleType.CENTER_CROP
      ScreenUtils.setViewSize(cover, imageWidth, realCoverHeight)
      ImageLoaderServiceManager.getDefaultLoader().with(context)
          .load(imgUrl)
          .setPlaceholderRes(placeHolderRes)
          .setOverrideSize(imageWidth, imageHeight)
          .setCallback(object : DrawableTarget {
            override fun onLoadPlaceholder(drawable: Drawable?) {
            }

            override fun onLoadCleared(drawable: Boolean, loadingTask: ImageLoadTask?) {
            }

            override fun onResourceReady(resource: Drawable, isAppRes: Boolean, loadingTask: ImageLoadTask?) {
              val drawable = resource
              if (drawable is AnimatedDrawableWrapper) {
                drawableList?.attachDrawable(drawable, 0)
              }
            }
          })
          .intoWithParams(cover, map)

      isCutted(false)
    }
  }
}
