/*
 * Turns a link text share into formatted share text plus a short URL. transform starts the work on
 * the common thread-pool dispatcher and suspends until it finishes. It first resolves a short URL
 * from the share request when there is one, then puts the title and that URL into a parameter map.
 * The first registered TextFormatter fills the platform's share template from the app's templates
 * with these parameters, and the result pairs that text with the short URL.
 */
package com.ss.android.application.article.share.refactor.strategy.commonplatform

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.article.share.adapter.TextFormatter
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo
import com.ss.android.application.article.share.refactor.content.TextShareResult
import com.ss.android.application.article.share.refactor.transformer.BaseShareTransformer
import com.ss.android.application.social.impl2.ShareUrlResolver
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.i18n.share.service.PollenSharePlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class CommonTextShareTransformer(eventMap: MutableMap<String, Any>,
    causeBy: String,
    val platform: PollenSharePlatform) :
        BaseShareTransformer<LinkTextShareInfo, TextShareResult>(eventMap, causeBy) {
    override suspend fun transform(context: Context, shareInfo: LinkTextShareInfo): TextShareResult {
        // The base transform runs before any of the work below.
        super.transform(context, shareInfo)
        val defaultTextShare = CoroutineScope(context.coroutineContextOf() + ThreadPools.commonDispatcher).async {
            // With no share request the short URL is an empty string, which is still passed on as
            // the URL parameter.
            val shorturl = shareInfo.shareRequest?.let { request ->
                ShareUrlResolver.loadShortUrlAsync(context, request).await()
            } ?: ""
            val params = HashMap<String, String>()
            params.put(titleKey, shareInfo.title)
            params.put(shareUrlKey, shorturl)
            // The formatter takes the platform id, the app's raw share templates and the two
            // parameters.
            val formatText = ServiceRegistry.getFirst(TextFormatter::class.java)
                    .format(platform.platform, AppController.getInstance().shareTemplates, params)
            TextShareResult(formatText, shorturl)
        }.await()
        return defaultTextShare
    }

    override fun getTransformerName(): String {
        return "common_text_share_transformer"
    }
}
