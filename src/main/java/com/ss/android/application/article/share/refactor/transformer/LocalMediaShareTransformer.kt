/*
 * Resolves a list of local media items into share Uris and pairs them with optional packed text.
 * Text packing starts first, and then HandlerHolder's loadUris runs on the common dispatcher
 * within the context's coroutine context. An empty Uri list cancels the text work and yields null.
 */
package com.ss.android.application.article.share.refactor.transformer

import android.content.Context
import com.ss.android.application.article.share.refactor.content.LocalMediaShareInfo
import com.ss.android.application.article.share.refactor.content.LocalMediaShareResult
import com.ss.android.application.article.share.refactor.strategy.handler.HandlerHolder
import com.ss.android.application.article.share.refactor.textpacker.packShareTextAsync
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.withContext

/**
 * Unlike the GIF and image transformers, causeBy has no default here, so every caller must supply
 * it.
 */
class LocalMediaShareTransformer(
    eventMap: MutableMap<String, Any>,
    causeBy: String
) : BaseShareTransformer<LocalMediaShareInfo, LocalMediaShareResult>(eventMap, causeBy) {

    override fun getTransformerName() = "local_media_share_transformer"

    override suspend fun transform(context: Context, info: LocalMediaShareInfo): LocalMediaShareResult? {
        super.transform(context, info)
        val textAm = info.shareContent?.packShareTextAsync(context)
        // withContext suspends until loadUris returns, while the text packing started above keeps
        // running alongside it.
        val uris = withContext(context.coroutineContextOf() + ThreadPools.commonDispatcher) {
            HandlerHolder.instance.loadUris(info.localMedias)
        }
        // Only an empty list counts as failure, and a non-empty list is returned in full together
        // with the awaited text.
        return if (uris.isEmpty()) {
            textAm?.cancel()
            null
        } else LocalMediaShareResult(uris, textAm?.await())
    }
}
