/*
 * Builds a plain-text share model for a link preview. buildShareModel runs
 * CommonTextShareTransformer with this strategy's event map and platform on the link info. It then
 * copies the formatted text, a link and the title into a new ShareResult, along with the preview's
 * package info.
 */
package com.ss.android.application.article.share.refactor.strategy.commonplatform

import android.content.Context
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.strategy.ShareResult
import com.ss.android.application.article.share.refactor.strategy.ShareStrategy
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType
import com.ss.i18n.share.service.ShareEventListener

class LinkPreviewTextShareStrategy(val linkTextShareInfo: LinkTextShareInfo,
    eventMap: Map<String, Any>,
    shareContext: ShareContext,
    context: @JvmSuppressWildcards Context,
    platform: @JvmWildcard PollenSharePlatform,
    list: List<ShareEventListener>?,
    val previewInfo: ShareInfo2?
) : ShareStrategy(false, eventMap, shareContext, context, platform, list, null, previewInfo) {


    override suspend fun buildShareModel(): ShareResult? {
        // The transformer's cause is always "default" here.
        val result = CommonTextShareTransformer(eventMap, "default", platform)
                .transform(context, linkTextShareInfo)
        return ShareResult().apply {
            // A null or empty extraText falls back to the info's own link, so extraText "" gives
            // linkTextShareInfo.link.
            linkUrl = result?.extraText?.takeIf { it.isNotEmpty() } ?: linkTextShareInfo.link
            text = result?.text ?: ""
            title = linkTextShareInfo.title
            // Stays null when no preview info was given.
            channelPkgInfo = previewInfo?.pkgInfo
            contentType = ShareContentType.TEXT
        }

    }


    /**
     * The share carries only text, so no storage access is requested.
     */
    override fun needsStoragePermission(): Boolean {
        return false
    }

    override fun getSourceName(): String {
        return "link_preview_text_share_strategy"
    }
}
