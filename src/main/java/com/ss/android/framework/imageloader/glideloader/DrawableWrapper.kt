package com.ss.android.framework.imageloader.glideloader

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import androidx.vectordrawable.a.a.b
import com.bumptech.glide.load.resource.d.c
import com.ss.android.framework.imageloader.base.AnimatedDrawableWrapper

class DrawableWrapper(private val glideDrawable: c) : AnimatedDrawableWrapper(glideDrawable as b) {
    override val drawable: Drawable?
        get() {
            return glideDrawable as Drawable
        }

    override fun getConstantState(): Drawable.ConstantState? {
        return glideDrawable.constantState
    }

    override fun getOpacity(): Int {
        return glideDrawable.opacity
    }

    override fun setLoopCount(loopCount: Int) {
        glideDrawable.a(1)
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
