/*
 * Maps each watermark material type to a named WatermarkGenerator looked up from ServiceRegistry.
 * saveWaterMarkImage uses that generator to render a watermarked image file and returns a
 * shareable content Uri for it. It starts the render, logs start and result statistics around
 * awaiting it, and converts the resulting file through AppFileProvider. Unknown material types,
 * missing generators, failed renders and unmappable files all end in a null Uri rather than an
 * exception.
 */
package com.ss.android.application.social.impl2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.data.ShareEvents
import com.ss.android.application.article.share.refactor.interceptor.loadWaterMarker
import com.ss.android.application.social.ShareStatistics
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.watermark.refactor.AppBrandMaterial
import com.ss.android.buzz.watermark.refactor.ImageMaterial
import com.ss.android.buzz.watermark.refactor.TextMaterial
import com.ss.android.buzz.watermark.refactor.UgcChallengeMultiImageMaterial
import com.ss.android.buzz.watermark.refactor.UserInfoMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkGenerator
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase
import com.ss.android.buzz.watermark.refactor.TextWatermarkResult
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.utils.file.AppFileProvider

class WaterMarkerFactory : WaterMarkerProvider {

    /**
     * The first matching branch wins, so branch order matters if a source matches several material
     * types. A TextWatermarkResult maps to the generator registered as
     * "BuzzSingleImageNoWaterMarker".
     */
    override fun getWaterMarker(source: WatermarkImageSourceBase): WatermarkGenerator<in WatermarkImageSourceBase>? =
        when (source) {
            is UserInfoMaterial -> ServiceRegistry.loadWaterMarker<WatermarkImageSourceBase, WatermarkGenerator<*>>(WatermarkGenerator::class.java, "BuzzUserProfileWaterMarker")

            is TextMaterial -> ServiceRegistry.loadWaterMarker<WatermarkImageSourceBase, WatermarkGenerator<*>>(WatermarkGenerator::class.java, "BuzzFeedImageWaterMarker")

            is ImageMaterial -> ServiceRegistry.loadWaterMarker<WatermarkImageSourceBase, WatermarkGenerator<*>>(WatermarkGenerator::class.java, "BuzzFeedMultiImageWaterMarker")

            is UgcChallengeMultiImageMaterial -> ServiceRegistry.loadWaterMarker<WatermarkImageSourceBase, WatermarkGenerator<*>>(WatermarkGenerator::class.java, "BuzzUgcChallengeMultiImageWaterMarker")

            is AppBrandMaterial -> ServiceRegistry.loadWaterMarker<WatermarkImageSourceBase, WatermarkGenerator<*>>(WatermarkGenerator::class.java, "BuzzAppBrandWaterMarker")

            is TextWatermarkResult -> ServiceRegistry.loadWaterMarker<WatermarkImageSourceBase, WatermarkGenerator<*>>(WatermarkGenerator::class.java, "BuzzSingleImageNoWaterMarker")

            else -> {
                // Unrecognised sources are reported but not thrown, so saveWaterMarkImage gets
                // null and returns null.
                ExceptionReporter.reportException(Exception("can't find exception logger"))
                null
            }
        }

    override suspend fun saveWaterMarkImage(
        context: Context,
        source: WatermarkImageSourceBase,
        saveDir: String,
        saveName: String,
        format: Bitmap.CompressFormat
    ): Uri? {
        val task = getWaterMarker(source)?.renderToFile(context, source, saveDir, saveName, format)
        // This returns before any statistics are logged, so a source without a generator produces
        // neither a start event nor a result event.
        task ?: return null
        val stat = ShareStatistics()
        // The second lookup only supplies the generator name for the start event and chooses the
        // error text for the result event.
        val waterMarker = getWaterMarker(source)
        stat.logEvent { BuzzStatEvents.WaterMarkStart(apply { putString("type", waterMarker?.name, false) }) }
        val result = task.await()
        // A null render result is logged as fail. The error text is empty whenever the second
        // lookup found a generator.
        stat.logResult(if (result != null) "success" else "fail", if (waterMarker == null) "don't find valid water marker" else "") { BuzzStatEvents.WaterMarkResult(this) }
        return result?.let {
            val uri = AppFileProvider.getUriForFile(context, it)
            // A file the provider cannot map is reported with its absolute path, and null is still
            // returned.
            if (uri == null) {
                EventReporter.report(ShareEvents.WatermarkFileUrlFailEvent(it.absolutePath))
            }
            uri
        }
    }
}
