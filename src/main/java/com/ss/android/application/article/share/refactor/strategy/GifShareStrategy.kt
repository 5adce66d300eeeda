/*
 * Builds the payload for sharing a GIF on a platform, with the shared flow provided by the
 * ShareStrategy base that receives the permission flag, event map, contexts, listeners and extra
 * infos. buildShareModel runs the GIF transformer first. If that yields nothing, it downgrades to
 * a plain text share built from the fallback content. If neither path gives a result, it throws
 * ShareStrategyException, and it always reports that storage permission is needed.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.content.Context
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.GifShareInfo
import com.ss.android.application.article.share.refactor.content.ShareContent
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.transformer.GifShareTransformer
import com.ss.android.application.article.share.refactor.transformer.TextShareTransformer
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType
import com.ss.i18n.share.service.ShareEventListener

class GifShareStrategy(private val gifShareInfo: GifShareInfo,
                       fallbackShareInfo: ShareContent?,
                       hasStoragePermission: Boolean,
                       eventMap: Map<String, Any>,
                       shareContext: ShareContext,
                       context: Context,
                       platform: PollenSharePlatform,
                       shareTargets: List<ShareEventListener>?,
                       apkShareInfo: ApkShareInfo?,
                       shareInfo2: ShareInfo2?) : ShareStrategy(hasStoragePermission, eventMap, shareContext, context, platform, shareTargets, apkShareInfo, shareInfo2) {

    // The fallback passed in is kept, so a failed GIF transform can downgrade to a text share.
    private val fallbackShareInfo: ShareContent? = fallbackShareInfo

    override fun getSourceName(): String {
        return "gif_share_strategy"
    }

    /**
     * Always true, whatever storage setting is in force, unlike the image strategy.
     */
    override fun needsStoragePermission(): Boolean {
        return true
    }

    /**
     * Three outcomes: the GIF result, the text downgrade when the GIF transform returns null and a
     * fallback exists, or an exception.
     */
    override suspend fun buildShareModel(): ShareResult {
        val gifResult = GifShareTransformer(eventMap).transform(context, gifShareInfo)
        if (gifResult != null) {
            val shareResult = ShareResult()
            // A null extraText becomes an empty string, since ShareResult.text is non-null.
            shareResult.text = gifResult.extraText ?: ""
            shareResult.imageUris.add(gifResult.uri)
            shareResult.contentType = ShareContentType.GIF
            return shareResult
        } else if (fallbackShareInfo != null) {
            // The "downgrade" tag goes to the text transformer, and a null text result is turned
            // into an exception instead of an empty share.
            val textResult = TextShareTransformer(eventMap, "downgrade").transform(context, fallbackShareInfo)
                    ?: throw ShareStrategyException("gif downgrade text share fail")
            val shareResult = ShareResult()
            shareResult.text = textResult.text
            shareResult.contentType = ShareContentType.TEXT
            return shareResult
        } else {
            // Reached when the GIF transform returns null and no fallback content was given.
            throw ShareStrategyException("gif transform fail")
        }
    }
}
