/*
 * Image target that only adjusts playback: placeholder and clear events are ignored, and it never
 * sets a ready drawable on any view.
 */
package com.ss.android.buzz.live.ui.widget

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import com.ss.android.framework.imageloader.base.AnimatedDrawableWrapper
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.DrawableTarget

public class AvatarImageListener : DrawableTarget {

    public override fun onLoadPlaceholder(placeholderDrawable: Drawable?): Unit {
    }

    public override fun onLoadCleared(success: Boolean, task: ImageLoadTask?): Unit {
    }

    public override fun onResourceReady(resource: Drawable, isImmediately: Boolean, task: ImageLoadTask?): Unit {
        // Only animated wrappers are touched; plain drawables are left as they are.
        if (resource is AnimatedDrawableWrapper) {
            // The loop count is set before starting, so the inner animation runs once.
            resource.setLoopCount(1)
            val realDrawable = resource.drawable
            if (realDrawable is Animatable) {
                realDrawable.start()
            }
        }
    }
}
