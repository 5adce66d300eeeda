/*
 * Wraps the default image loader in Deferred results. Each overload starts a load for the given
 * context and completes a CompletableDeferred with the drawable. It completes with null instead
 * when the load is cleared or the context's activity is already destroyed.
 */
package com.ss.android.framework.image.manager

import android.content.Context
import android.graphics.drawable.Drawable
import com.ss.android.application.app.image.load
import com.ss.android.buzz.BzImage
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.utils.context.ActivityStateUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

fun loadImage(
    url: String?,
    context: Context,
    imageOption: RequestOptions = RequestOptions()
): Deferred<Drawable?> {
    val completableDeferred = CompletableDeferred<Drawable?>()
    // A destroyed activity returns an already completed null result, and no request is built.
    if (ActivityStateUtils.isActivityDestroyed(context)) {
        completableDeferred.complete(null)
        return completableDeferred
    }

    val view = ImageLoaderServiceManager.getDefaultLoader().with(context)
    val builder = view.loadUrl(url).setOptions(imageOption)
    // Only onResourceReady and onLoadCleared complete the deferred; a placeholder does not. A
    // second complete on an already completed deferred returns false and keeps the first value.
    builder.setCallback(object : DrawableTarget {
        override fun onLoadPlaceholder(drawable: Drawable?) {}

        override fun onLoadCleared(isSuccess: Boolean, request: ImageLoadTask?) {
            completableDeferred.complete(null)
        }

        override fun onResourceReady(resource: Drawable, isImmediately: Boolean, request: ImageLoadTask?) {
            completableDeferred.complete(resource)
        }
    }).target
    return completableDeferred
}

/**
 * Same as the URL overload, but the source comes from load(bzImage) with false (no thumbnail) as its second
 * argument, and imageOption has no default.
 */
fun loadImage(
    bzImage: BzImage?,
    context: Context,
    imageOption: RequestOptions
): Deferred<Drawable?> {
    val completableDeferred = CompletableDeferred<Drawable?>()
    // Same destroyed-activity check as the URL overload, done before any loader work.
    if (ActivityStateUtils.isActivityDestroyed(context)) {
        completableDeferred.complete(null)
        return completableDeferred
    }
    val view = ImageLoaderServiceManager.getDefaultLoader().with(context)
    val builder = view.load(bzImage, false).setOptions(imageOption)
    builder.setCallback(object : DrawableTarget {
        override fun onLoadPlaceholder(drawable: Drawable?) {}

        override fun onLoadCleared(isSuccess: Boolean, request: ImageLoadTask?) {
            completableDeferred.complete(null)
        }

        override fun onResourceReady(resource: Drawable, isImmediately: Boolean, request: ImageLoadTask?) {
            completableDeferred.complete(resource)
        }
    }).target
    return completableDeferred
}
