/*
 * Turns a GIF share request into a GifShareResult holding a shareable Uri and optional packed
 * text. After the base trace, it needs an Activity from the context and starts text packing. It
 * then suspends on the first ShareUriFetcher from ServiceRegistry until that fetcher supplies the
 * Uri.
 */
package com.ss.android.application.article.share.refactor.transformer

import android.content.Context
import android.net.Uri
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.content.GifShareInfo
import com.ss.android.application.article.share.refactor.content.GifShareResult
import com.ss.android.application.article.share.refactor.textpacker.packShareTextAsync
import com.ss.android.application.share.service.ShareUriFetcher
import com.ss.android.application.social.impl2.GifShareException
import com.ss.android.buzz.getActivity
import com.ss.android.framework.statistic.event2.EventParams
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class GifShareTransformer(
    eventMap: MutableMap<String, Any>,
    causeBy: String = "default"
) : BaseShareTransformer<GifShareInfo, GifShareResult>(eventMap, causeBy) {

    override fun getTransformerName() = "gif_share_transformer"

    @Throws(GifShareException::class)
    override suspend fun transform(context: Context, info: GifShareInfo): GifShareResult? {
        super.transform(context, info)
        // Without an Activity the result is null, and at this point no text packing has started.
        val activity = context.getActivity() ?: return null
        // This records the source GIF uri in the shared event map, so the map passed to any later
        // reports includes it.
        eventMap["share_download_gif_url"] = info.gifUri
        // Text packing starts here and runs while the Uri is fetched, and it is awaited only after
        // the Uri arrives.
        val textAm = info.shareContent?.packShareTextAsync(context)
        // If fetchShareUri returns a value other than COROUTINE_SUSPENDED, that value is used at
        // once. Otherwise the coroutine waits until the fetcher resumes the continuation, which
        // happens without dispatcher interception.
        val gifUri = suspendCoroutineUninterceptedOrReturn<Uri> { continuation ->
            ServiceRegistry.getFirst(ShareUriFetcher::class.java)
                .fetchShareUri(activity, info.gifUri, EventParams("${GifShareTransformer::class}"), info.flag, info.label, continuation)
        }
        return GifShareResult(gifUri, textAm?.await())
    }
}
