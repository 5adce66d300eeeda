/*
 * Shares plain text: buildShareModel turns the stored ShareContent into text through
 * TextShareTransformer and returns a ShareResult holding that text with content type TEXT.
 * Construction forwards everything but the content to ShareStrategy, with shareInfo becoming
 * channelInfo. The strategy reports that it needs no storage permission.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.content.Context
import com.ss.android.application.article.share.refactor.content.ShareContent
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.transformer.TextShareTransformer
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType
import com.ss.i18n.share.service.ShareEventListener
import com.ss.i18n.share.service.ShareContext

/**
 * shareInfo defaults to null, letting callers such as ShareStrategyFactory2.create omit it.
 */
class TextShareStrategy(
    private val textShareInfo: ShareContent,
    eventMap: Map<String, Any>,
    shareContext: ShareContext,
    context: Context,
    platform: PollenSharePlatform,
    eventListenerGroup: List<ShareEventListener>?,
    causeBy: String,
    shareInfo: ShareInfo2? = null
) :
    ShareStrategy(
        true,
        eventMap,
        shareContext,
        context,
        platform,
        eventListenerGroup,
        channelInfo = shareInfo,
        causeBy = causeBy
    ) {
    override fun getSourceName(): String = "text_share_strategy"

    override fun needsStoragePermission(): Boolean = false

    override suspend fun buildShareModel(): ShareResult? {
        // The transformer gets the event map and the "default" key. A null result aborts the share
        // with ShareStrategyException, so a failed transform surfaces as an exception rather than
        // as a null ShareResult.
        val textResult = TextShareTransformer(eventMap, "default").transform(context, textShareInfo) ?: throw ShareStrategyException("share text fail")

        return ShareResult().apply {
            text = textResult.text
            contentType = ShareContentType.TEXT
        }
    }
}
