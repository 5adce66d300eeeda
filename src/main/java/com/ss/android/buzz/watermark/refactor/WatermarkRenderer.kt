/*
 * Renders watermark materials to bitmaps and files; subclasses supply a binder layout and a cache
 * key. renderBitmapAsync builds and binds the layout on the main dispatcher, measures it at screen
 * width and draws it into an RGB_565 bitmap. renderToFile runs on the background dispatcher and
 * returns an existing file named from the cache key and format if one is present. Otherwise it
 * awaits renderBitmapAsync, saves the bitmap and reports whether the cached file was used.
 */
package com.ss.android.buzz.watermark.refactor

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.ss.android.application.article.share.data.ShareEventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.BitmapUtils
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.base.saveBitmapToFile
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

abstract class WatermarkRenderer<T : WatermarkImageSourceBase> : WatermarkGenerator<T> {

    override fun renderBitmapAsync(context: Context, material: T): Deferred<Bitmap?> {
        return CoroutineScope(
            context.coroutineContextOf() + ThreadPools.fastMainDispatcher
        ).async {
            // The binder must also be a View; if it is not, the result is null.
            createLayout(context, material).also { binder ->
                binder.bind(material)
            }.let {
                val view = it as? View
                view ?: return@let null
                val displayMetrics = context.resources.displayMetrics
                view.layoutParams = ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
                // Width is exactly the screen width. A height spec of 0 means UNSPECIFIED, so the
                // view takes its natural height.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                    0
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                // RGB_565 stores no alpha, so transparent areas are not preserved.
                return@let BitmapUtils.drawViewToBitmap(view, view.measuredWidth, view.measuredHeight, Bitmap.Config.RGB_565)
            }
        }
    }

    override fun renderToFile(
        context: Context,
        material: T,
        saveDir: String,
        saveName: String,
        compressFormat: Bitmap.CompressFormat
    ): Deferred<File?> {
        return CoroutineScope(context.coroutineContextOf() + ThreadPools.backgroundDispatcher).async {
            // The same material and format map to the same file, so an existing file serves as a cache.
            val fileName = "${getCacheKey(material)}.${compressFormat.name.toLowerCase(Locale.ROOT)}"
            val imgFile = File(saveDir, fileName)
            // 如果指定地址已经存在水印图，直接返回
            if (imgFile.exists()) {
                // true is reported only for this cache hit; every other path reports false.
                ShareEventReporter.instance.reportShareEvent(true)
                return@async imgFile
            }

            // Rendering hops to the main dispatcher and suspends here until the bitmap is ready or
            // null.
            val bitmap = renderBitmapAsync(context, material).await()
            bitmap ?: let {
                ShareEventReporter.instance.reportShareEvent(false)
                return@async null
            }

            val file = File(saveDir, fileName)
            val result = saveBitmapToFile(bitmap, file, compressFormat)
            return@async if (result) {
                ShareEventReporter.instance.reportShareEvent(false)
                file
            } else {
                ShareEventReporter.instance.reportShareEvent(false)
                null
            }
        }
    }

    abstract fun createLayout(context: Context, material: T): WatermarkBinder<T>

    /**
     * Must return the same value for equal materials, because it names the cached file.
     */
    abstract fun getCacheKey(material: T): String

    companion object
}
