/*
 * Produces an ImageShareResult by saving a watermarked JPEG into a cache directory on a background
 * dispatcher while the share text is packed in parallel. UriParser's storage setting chooses the
 * directory, and each file gets a random UUID name so repeated shares do not overwrite each other.
 * When the save yields null, the pending text work is cancelled and the result is null.
 */
package com.ss.android.application.article.share.refactor.transformer

import android.content.Context
import android.graphics.Bitmap
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.ImageShareResult
import com.ss.android.application.article.share.refactor.watermark.UriParser
import com.ss.android.application.article.share.refactor.textpacker.packShareTextAsync
import com.ss.android.application.social.impl2.WaterMarkerFactory
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class ImageShareTransformer(
    eventMap: MutableMap<String, Any>,
    causeBy: String = "default"
) : BaseShareTransformer<ImageShareInfo, ImageShareResult>(eventMap, causeBy) {

    override fun getTransformerName() = "image_share_transformer"

    override suspend fun transform(context: Context, info: ImageShareInfo): ImageShareResult? {
        super.transform(context, info)

        val textAm = info.shareContent?.packShareTextAsync(context)
        val dir = if (UriParser.isSaveToUserPrivateStorage()) {
            UriParser.imageCachePath
        } else UriParser.shareCachePath

        // This builds a new scope from the context's coroutine context plus the background
        // dispatcher. Calling await right after async suspends the caller until the save finishes,
        // so the watermark work leaves the calling thread without running concurrently with this
        // method.
        val output = CoroutineScope(context.coroutineContextOf() + ThreadPools.backgroundDispatcher)
            .async {
                WaterMarkerFactory().saveWaterMarkImage(context, info.waterMarkMaterial, dir, "${UUID.randomUUID()}.jpeg", Bitmap.CompressFormat.JPEG)
            }
            .await()
        // On a failed save, cancelling textAm stops the text packing that started before the save,
        // so no result is left pending.
        return if (output == null) {
            textAm?.cancel()
            null
        } else ImageShareResult(output, textAm?.await())
    }
}
