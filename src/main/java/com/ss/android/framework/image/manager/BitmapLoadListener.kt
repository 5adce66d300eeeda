/*
 * Adapts a BitmapTarget callback to a CompletableDeferred. A ready bitmap completes it with that
 * bitmap, a cleared load completes it with null, and placeholders are ignored.
 */
package com.ss.android.framework.image.manager

import android.graphics.Bitmap
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.BitmapTarget
import kotlinx.coroutines.CompletableDeferred

internal class BitmapLoadListener(private val deferred: CompletableDeferred<Bitmap?>) : BitmapTarget {
    override fun onLoadPlaceholder(drawable: android.graphics.drawable.Drawable?) {
    }

    override fun onLoadCleared(isSuccess: Boolean, request: ImageLoadTask?) {
        deferred.complete(null)
    }

    override fun onResourceReady(resource: Bitmap, isImmediately: Boolean, request: ImageLoadTask?) {
        deferred.complete(resource)
    }
}
