/*
 * Supplies share watermarks for articles through the WatermarkProvider interface. Eligibility is
 * delegated to the article's video quality window check. Creation builds a header from the
 * article's user, a text block from the article's watermark content, and a bold flag from its
 * class. It then packs these into a TextMaterial together with the session avatar, the image URL
 * and the clickable flag.
 */
package com.ss.android.application.article.share.refactor.watermark

import android.content.Context
import app.buzz.share.lite.R
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.article.share.refactor.article.builder.canShowVideoQualityWindow
import com.ss.android.application.share.service.WatermarkProvider
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.getWaterMarkContent
import com.ss.android.buzz.watermark.WatermarkHeader
import com.ss.android.buzz.watermark.WatermarkText
import com.ss.android.buzz.watermark.refactor.TextMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase

class BuzzWatermarkProvider : WatermarkProvider {
    override fun canWatermark(article: BuzzArticle) = article.canShowVideoQualityWindow()

    override fun createWatermark(
            article: BuzzArticle?,
            context: Context,
            imageUrl: String,
            isClickable: Boolean
    ): WatermarkImageSourceBase? {
        // A null article yields no watermark rather than a partial one.
        if (article == null) {
            return null
        }
        // Missing user fields fall back to empty strings; the logo and app name come from
        // resources.
        val head = WatermarkHeader(article.user?.avatar?.uri
                ?: "",
                article.user?.name ?: "",
                R.drawable.ic_watermark_logo,
                context.getString(R.string.app_name),
                article.user?.userAuthorInfo,
                article.user?.avatar
                        ?: null)
        val content = getWaterMarkContent(article)
        val text = WatermarkText(content.first, content.second, article.wordsBgTextSize)


        // A repost's class wins when present; otherwise the article's own class, lowercased, is
        // used.
        val repostArticleClass = article.repostArticle?.articleClass
                ?: article.articleClass.toLowerCase()
        // The comparison ignores case, so "Canvas" and "canvas" both make the text bold.
        val isBold = repostArticleClass.equals("canvas", true)
        // This avatar comes from UserSessionManager, not from the article's user.
        val avatar = UserSessionManager.getInstance().avatarUrl
        return TextMaterial(head, text, avatar, isBold, imageUrl = imageUrl, isClickable = isClickable)

    }

}
