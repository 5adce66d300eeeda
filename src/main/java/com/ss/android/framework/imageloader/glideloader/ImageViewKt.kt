package com.ss.android.framework.imageloader.glideloader

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Calls [ImageView.setImageDrawable] or [ImageView.setImageBitmap],
 * passing in the result of the load, which could be an [Animatable].
 *
 * If [resource] is null, calls `setImageDrawable(null)` to remove any current image.
 *
 * If [autoPlay] is set to true, will call [Animatable.start] on the result if it is an [Animatable].
 */
fun ImageView.setResource(resource: Any?, autoPlay: Boolean) {
    if (resource == null) {
        setImageDrawable(null)
    } else {
        // A resource that is neither a Drawable nor a Bitmap leaves the current image unchanged.
        if (resource is Drawable) setImageDrawable(resource)
        else if (resource is Bitmap) setImageBitmap(resource)
    }
    if (resource is Animatable && autoPlay) {
        resource.start()
    }
}
