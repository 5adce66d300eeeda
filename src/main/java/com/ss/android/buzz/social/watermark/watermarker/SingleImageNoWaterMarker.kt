/*
 * Produces the plain bitmap for an image, with no watermark drawn on it. decodeBitmapAsync turns
 * the callback-based image loader into a coroutine result: it passes a CompletableDeferred to
 * BitmapLoadListener and then awaits it. renderToFile awaits that decode and writes the bitmap to
 * disk. Both entry points need a TextWatermarkResult and run on a scope built from the context's
 * coroutine context plus ThreadPools.commonDispatcher.
 */
package com.ss.android.buzz.social.watermark.watermarker

import android.content.Context
import android.graphics.Bitmap
import com.ss.android.buzz.watermark.refactor.TextWatermarkResult
import com.ss.android.buzz.watermark.refactor.WatermarkGenerator
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase
import com.ss.android.framework.image.manager.BitmapLoadListener
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.base.saveBitmapToFile
import com.ss.android.utils.context.ActivityStateUtils
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class SingleImageNoWaterMarker : WatermarkGenerator<WatermarkImageSourceBase> {
    override fun renderBitmapAsync(context: Context, material: WatermarkImageSourceBase) =
        decodeBitmapAsync(context, material as TextWatermarkResult)

    /**
     * The async result is the loaded Bitmap, or null when nothing was loaded.
     */
    fun decodeBitmapAsync(context: Context, material: TextWatermarkResult) = CoroutineScope(context.coroutineContextOf() + ThreadPools.commonDispatcher).async {
        val imageURL = material.imageUrl
        val imageOption = RequestOptions()
        val deferred = CompletableDeferred<Bitmap?>()
        // For a destroyed activity, the load is skipped and the deferred is completed with null at
        // once, so the await below returns null.
        if (ActivityStateUtils.isActivityDestroyed(context)) {
            deferred.complete(null)
        } else {
            // The loader gets no bitmap back here. The await below resumes only when the listener
            // completes the deferred.
            ImageLoaderServiceManager.getDefaultLoader().with(context).asBitmap().loadUrl(imageURL).setOptions(imageOption)
                .setCallback(BitmapLoadListener(deferred)).target
        }
        deferred.await()
    }

    override fun renderToFile(
        context: Context,
        material: WatermarkImageSourceBase,
        saveDir: String,
        saveName: String,
        compressFormat: Bitmap.CompressFormat
    ) = CoroutineScope(context.coroutineContextOf() + ThreadPools.commonDispatcher).async {
        // A null bitmap makes the whole result null without touching the disk. Otherwise the file
        // is built as saveDir/saveName.
        decodeBitmapAsync(context, material as TextWatermarkResult).await()?.let {
            val file = File(saveDir, saveName)
            // The File comes back only when saveBitmapToFile reports success. A failed write
            // yields null, just like a failed decode.
            if (saveBitmapToFile(it, file, compressFormat)) {
                file
            } else {
                null
            }
        }
    }

    override val name = "BuzzSingleImageNoWaterMarker"

    companion object

}
