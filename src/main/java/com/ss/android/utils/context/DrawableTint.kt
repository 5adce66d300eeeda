package com.ss.android.utils.context

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * The drawable of resId, tinted with the colour resource tintColorRes when one is given (a mutated
 * copy, so other users of the drawable keep their colour).
 */
fun getDrawable(context: Context, resId: Int, tintColorRes: Int?): Drawable? {
    val drawable = ContextCompat.getDrawable(context, resId) ?: return null
    if (tintColorRes == null) {
        return drawable
    }
    return DrawableCompat.wrap(drawable.mutate()).also {
        DrawableCompat.setTint(it, ContextCompat.getColor(context, tintColorRes))
    }
}
