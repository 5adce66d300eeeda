/*
 * Provides Kotlin extensions that load a BzImage into image views and request builders. Each
 * loader picks the source the same way: a non-blank localUri is loaded as a URL, and otherwise the
 * image's URL list is used. GIF images switch the format, and the thumbnail URL list is applied
 * either to the view or to RequestOptions. View loaders pass any thrown error to BaseImageLoader's
 * exception handler, while SSImageView.setImageUrl wraps the view loaders after setting the scale
 * option.
 */
package com.ss.android.application.app.image

import android.graphics.drawable.Drawable
import com.ss.android.buzz.BzImage
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.ImageLoaderView
import com.ss.android.framework.imageloader.base.RequestManager
import com.ss.android.framework.imageloader.base.request.ImageFormat
import com.ss.android.framework.imageloader.base.request.RequestBuilder
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.uilib.base.SSImageView

/**
 * Both branches share options, JSON extras and the drawable callback, and they differ only in the
 * source passed to the loader.
 */
fun ImageLoaderView.loadModel(image: BzImage?) {
  try {
    image?.let {
      if (it.isGif) {
        this.setFormat(ImageFormat.GIF)
      }

      // The thumbnail list is always applied here, whereas the applyThumbnail overload can skip
      // it.
      this.setTransform(it.getThumbUrlImageUrlList())
    }
    // A non-blank local uri takes precedence over the remote url list.
    if (image?.localUri.isNullOrBlank()) {
      imageLoader.with(this)
        .loadResource(image?.getUrlImageUrlList())
        .setOptions(_imageOption)
        .loadJson(image?.jsonLogExtra)
        .setCallback(_drawableCallback)
        .intoWithParams(this, null)
    } else {
      // The !! is reached only when localUri is non-blank, so it never throws here.
      imageLoader.with(this)
        .loadUrl(image?.localUri!!)
        .setOptions(_imageOption)
        .loadJson(image?.jsonLogExtra)
        .setCallback(_drawableCallback)
        .intoWithParams(this, null)
    }
  } catch (error: Throwable) {
    // Errors are swallowed into the optional handler, so the caller never sees a failure.
    BaseImageLoader.exceptionHandler?.onException(error)
  }
}

/**
 * Starts a drawable request and delegates to the RequestBuilder extension below.
 */
fun RequestManager.load(image: BzImage?, applyThumbnail: Boolean = true): RequestBuilder<Drawable> =
  this.asDrawable().load(image, applyThumbnail)

fun <T> RequestBuilder<T>.load(image: BzImage?, applyThumbnail: Boolean = true): RequestBuilder<T> {
  // A null image also takes the first branch and passes a null list as the cache key.
  val request = if (image?.localUri.isNullOrBlank()) {
    this.loadCacheKey(image?.getUrlImageUrlList())
  } else {
    this.loadUrl(image?.localUri!!)
  }
  // A fresh RequestOptions replaces any options set earlier on this builder.
  request.setOptions(RequestOptions().apply {
    image?.let {
      if (it.isGif) {
        this.setImageFormat(ImageFormat.GIF)
      }
      if (applyThumbnail) {
        this.setThumbnailImageUrlList(it.getThumbUrlImageUrlList())
      }
    }
    // Extras are set even when image is null, in which case null is passed.
    this.setExtras(image?.jsonLogExtra)
  })
  return request
}

/** Same as loadModel(image): loads the image's urls into this view. */
fun ImageLoaderView.loadImage(image: BzImage?) = loadModel(image)

/**
 * Unlike the overload above, this one sets the thumbnail list only when applyThumbnail is true.
 */
fun ImageLoaderView.loadModel(image: BzImage?, applyThumbnail: Boolean = true) {
  try {
    image?.let {
      if (it.isGif) {
        this.setFormat(ImageFormat.GIF)
      }
      // With applyThumbnail false, a GIF still gets the GIF format but no thumbnail list.
      if (applyThumbnail) {
        this.setTransform(it.getThumbUrlImageUrlList())
      }
    }
    if (image?.localUri.isNullOrBlank()) {
      imageLoader.with(this)
        .loadResource(image?.getUrlImageUrlList())
        .setOptions(_imageOption)
        .loadJson(image?.jsonLogExtra)
        .setCallback(_drawableCallback)
        .intoWithParams(this, null)
    } else {
      imageLoader.with(this)
        .loadUrl(image?.localUri!!)
        .setOptions(_imageOption)
        .loadJson(image?.jsonLogExtra)
        .setCallback(_drawableCallback)
        .intoWithParams(this, null)
    }
  } catch (error: Throwable) {
    BaseImageLoader.exceptionHandler?.onException(error)
  }
}

@JvmOverloads
fun SSImageView.setImageUrl(
  imageSpec: BzImage?,
  scaleType: Int = 0,
  withRoundedCorner: Boolean = false,
  cornerRadius: FloatArray? = null
) {
  // Only scaleType is passed on, and the image is then loaded through loadModel.
  setIntegerOption(scaleType)
    .loadModel(imageSpec)
}

@JvmOverloads
fun SSImageView.setImageUrl(
  uri: String?,
  scaleType: Int = 0,
  withRoundedCorner: Boolean = false,
  cornerRadius: FloatArray? = null
) {
  // Loads the raw string URL with auto-release enabled, which the BzImage overload does not do.
  setIntegerOption(scaleType)
    .enableAutoRelease()
    .loadUrl(uri)

}
