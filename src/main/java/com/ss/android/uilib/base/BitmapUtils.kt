/*
 * Renders a view into a newly allocated bitmap and retries allocation at smaller sizes when memory
 * runs out. drawViewToBitmap returns null in three cases: the view has not been laid out, no
 * bitmap can be allocated, or drawing throws.
 */
package com.ss.android.uilib.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

abstract class BitmapUtils {

    companion object {
        fun drawViewToBitmap(
            view: View, width: Int, height: Int,
            bitmapConfig: Bitmap.Config
        ): Bitmap? {
            // This checks the view's own laid-out size, not the requested width and height, so an
            // unmeasured view yields null.
            if (view.width <= 0 || view.height <= 0) {
                return null
            }

            var bitmap: Bitmap? = createBitmapSafely(width, height, bitmapConfig) ?: return null

            val canvas = Canvas(bitmap!!)
            try {
                view.draw(canvas)
            } catch (e: Exception) {
                e.printStackTrace()
                bitmap = null
            }
            return bitmap
        }

        // OOM 时以一半尺寸重试
        private fun createBitmapSafely(width: Int, height: Int, config: Bitmap.Config): Bitmap? {
            return try {
                Bitmap.createBitmap(width, height, config)
            } catch (e: OutOfMemoryError) {
                // Each retry halves both sides, for example 1000x800 and then 500x400. Once a side
                // reaches 0, createBitmap throws IllegalArgumentException, which the Throwable
                // branch turns into null, ending the recursion.
                createBitmapSafely(width / 2, height / 2, config)
            } catch (e: Throwable) {
                null
            }
        }
    }
}
