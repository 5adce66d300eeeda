/*
 * Adapts a Glide GifDrawable to the app's AnimatedDrawableWrapper type. Each override here
 * forwards to the wrapped GIF, so drawing, alpha, color filter, opacity, loop count and callback
 * removal all act on that one instance.
 */
package com.ss.android.framework.imageloader.glideloader

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.ss.android.framework.imageloader.base.AnimatedDrawableWrapper

class DrawableWrapper(private val glideDrawable: GifDrawable) : AnimatedDrawableWrapper(glideDrawable) {
    /**
     * Returns the GIF itself rather than this wrapper, so anything set on a view this way talks to
     * the GifDrawable directly.
     */
    override fun getDrawable(): Drawable = glideDrawable

    override fun unregisterAnimationCallback(callback: Animatable2Compat.AnimationCallback): Boolean =
        glideDrawable.unregisterAnimationCallback(callback)

    override fun getConstantState(): Drawable.ConstantState? {
        return glideDrawable.constantState
    }

    override fun getOpacity(): Int {
        return glideDrawable.opacity
    }

    override fun setLoopCount(loopCount: Int) {
        glideDrawable.setLoopCount(loopCount)
    }

    override fun setAlpha(alpha: Int) {
        glideDrawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        glideDrawable.colorFilter = colorFilter
    }

    override fun draw(canvas: Canvas) {
        glideDrawable.draw(canvas)
    }
}
