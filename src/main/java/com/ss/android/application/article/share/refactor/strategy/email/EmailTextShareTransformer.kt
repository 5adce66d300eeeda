/*
 * Turns email share content into formatted email text plus a short URL. transform starts the work
 * on the common thread-pool dispatcher and suspends until it is done. It resolves a short URL when
 * the content has a share request, then fills the title and URL parameters. The first registered
 * TextFormatter formats the platform template from the app's share templates. Any non-empty
 * content is put above the formatted text, and the text is returned with the short URL as an
 * EmailShareResult.
 */
package com.ss.android.application.article.share.refactor.strategy.email

import android.content.Context
import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.article.share.adapter.TextFormatter
import com.ss.android.application.article.share.refactor.content.EmailShareContent
import com.ss.android.application.article.share.refactor.content.EmailShareResult
import com.ss.android.application.article.share.refactor.transformer.BaseShareTransformer
import com.ss.android.application.social.impl2.ShareUrlResolver
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.i18n.share.service.PollenSharePlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class EmailTextShareTransformer(eventMap: MutableMap<String, Any>,
    causeBy: String,
    val platform: PollenSharePlatform) :
        BaseShareTransformer<EmailShareContent, EmailShareResult>(eventMap, causeBy) {
    override suspend fun transform(context: Context, shareInfo: EmailShareContent): EmailShareResult {
        // The base transform runs before the email work starts.
        super.transform(context, shareInfo)
        val defaultTextShare = CoroutineScope(context.coroutineContextOf() + ThreadPools.commonDispatcher).async {
            // When there is no share request, the short URL is an empty string and no lookup is
            // made.
            val shorturl = shareInfo.shareRequest?.let { request ->
                ShareUrlResolver.loadShortUrlAsync(context, request).await()
            } ?: ""
            // Only the title and short URL go to the formatter; the body content is added after
            // formatting.
            val params = HashMap<String, String>()
            params.put(titleKey, shareInfo.title)
            params.put(shareUrlKey, shorturl)
            // This is a var because non-empty content is prefixed to it below.
            var formatText = ServiceRegistry.getFirst(TextFormatter::class.java)
                    .format(platform.platform, AppController.getInstance().shareTemplates, params)
            // A null or empty content leaves the text as formatted. Otherwise the content goes on
            // its own first line, so content "Hi" and text "T" give "Hi\nT".
            if (!TextUtils.isEmpty(shareInfo.content)) {
                formatText = "${shareInfo.content}\n$formatText"
            }
            EmailShareResult(formatText, shorturl)
        }.await()
        return defaultTextShare
    }

    override fun getTransformerName(): String {
        return "email_text_share_transformer"
    }
}
