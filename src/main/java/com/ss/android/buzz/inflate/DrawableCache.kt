/*
 * Caches vector drawables by resource id so each id is parsed only once. getDrawable delegates to
 * loadDrawable, which checks the concurrent map, builds a VectorDrawableCompat on a miss, and
 * returns whichever instance was stored first, so every caller shares one Drawable object.
 */
package com.ss.android.buzz.inflate

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import java.util.concurrent.ConcurrentHashMap

object DrawableCache {
    private val drawableMap: ConcurrentHashMap<Int, Drawable?> = ConcurrentHashMap()

    fun getDrawable(context: Context, resId: Int): Drawable? {
        return loadDrawable(context, resId)
    }

    private fun loadDrawable(context: Context, resId: Int): Drawable? {
        var name = drawableMap[resId]
        if (name == null) {
            val drawableComat =
                VectorDrawableCompat.create(context.resources, resId, null)
            // A null create result returns null without storing anything, so a later call retries.
            // When two threads race, putIfAbsent returns the winner's drawable and this thread's
            // copy is dropped.
            name = drawableMap.putIfAbsent(resId, drawableComat ?: return null)
            if (name == null) {
                name = drawableComat
            }
        }
        return name
    }
}
