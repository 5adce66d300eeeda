/*
 * Turns a VideoShareInfo into a ShareResult that pairs a video share URI with packed share text.
 * After the base transform runs, a non-Activity context gives null; otherwise text packing starts
 * in the background while the first registered ShareUriProvider is asked for the URI, with the
 * event map passed along as EventParams. A missing URI or a DowngradeShareImageException cancels
 * the pending text job and yields null. Otherwise the text is awaited and returned with the URI.
 */
package com.ss.android.application.article.share.refactor.transformer

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.content.ShareResult
import com.ss.android.application.article.share.refactor.content.VideoShareInfo
import com.ss.android.application.article.share.refactor.textpacker.packShareTextAsync
import com.ss.android.application.share.service.ShareUriProvider
import com.ss.android.application.social.impl2.DowngradeShareImageException
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.share.ShareException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class VideoShareTransformer(eventMap: MutableMap<String, Any>, causeBy: String) :
    BaseShareTransformer<VideoShareInfo, ShareResult>(eventMap, causeBy) {
    override fun getTransformerName(): String {
        return "video_share_transformer"
    }

    @Throws(ShareException::class)
    override suspend fun transform(context: Context, shareInfo: VideoShareInfo): ShareResult? {
        super.transform(context, shareInfo)
        // The base transform has already run at this point, but nothing is packed or fetched for a
        // non-Activity context.
        if (context !is Activity) {
            return null
        }
        // Share text is packed in parallel and dropped when no video URI can be produced
        val shareTextDeferred = shareInfo.shareContent?.packShareTextAsync(context)
        return try {
            val ep = EventParams(VideoShareTransformer::class.toString()).apply {
                for (key in eventMap.keys) {
                    if (!TextUtils.isEmpty(key)) {
                        // Null values are sent as empty strings, so every non-empty key still
                        // appears in the params.
                        putString(key, eventMap[key]?.toString() ?: "", false)
                    }
                }
            }
            // The provider gets the raw continuation and delivers the URI through it, or returns
            // it directly, so transform suspends only if the provider does.
            val shareUri =
                suspendCoroutineUninterceptedOrReturn<Uri?> { continuation ->
                    ServiceRegistry.getFirst(ShareUriProvider::class.java)
                        .fetchShareUri(context, shareInfo.videoRequestInfo, ep, continuation)
                } ?: run {
                    // Cancelling stops the packing job from running on after its result has been
                    // discarded.
                    shareTextDeferred?.cancel()
                    return null
                }
            // Awaiting only after the URI arrives lets text packing overlap with the URI fetch.
            val shareText = shareTextDeferred?.await()
            return ShareResult(shareUri, shareText)
        } catch (e: DowngradeShareImageException) {
            shareTextDeferred?.cancel()
            null
        }
    }
}
