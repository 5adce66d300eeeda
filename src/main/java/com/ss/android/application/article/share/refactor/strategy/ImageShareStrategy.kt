/*
 * Builds the payload for sharing an image, using the same ShareStrategy base and the same shape as
 * the GIF strategy. buildShareModel runs the image transformer and, on success, returns its single
 * uri and extra text as IMAGE content. When the transform returns null, it downgrades to a TEXT
 * share built from the optional fallback content. When that is missing or also fails, it throws
 * ShareStrategyException. Whether storage permission is needed depends on where shared files are
 * saved.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.content.Context
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.ShareContent
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.transformer.ImageShareTransformer
import com.ss.android.application.article.share.refactor.transformer.TextShareTransformer
import com.ss.android.application.article.share.refactor.watermark.UriParser
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType
import com.ss.i18n.share.service.ShareEventListener

class ImageShareStrategy(private val imageShareInfo: ImageShareInfo,
                         private val fallbackShareInfo: ShareContent?,
                         hasStoragePermission: Boolean,
                         eventMap: Map<String, Any>,
                         shareContext: ShareContext,
                         context: Context,
                         platform: PollenSharePlatform,
                         shareTargets: List<ShareEventListener>?,
                         apkShareInfo: ApkShareInfo?,
                         shareInfo2: ShareInfo2?) : ShareStrategy(hasStoragePermission, eventMap, shareContext, context, platform, shareTargets, apkShareInfo, shareInfo2) {

    override fun getSourceName(): String {
        return "image_share_strategy"
    }

    /**
     * Permission is needed only when shared files are not saved to the app's private storage.
     */
    override fun needsStoragePermission(): Boolean {
        return !UriParser.isSaveToUserPrivateStorage()
    }

    /**
     * Returns the image result, the text downgrade, or throws, and never returns null.
     */
    override suspend fun buildShareModel(): ShareResult {
        // A new transformer is created on each call, taking the current eventMap.
        val imageResult = ImageShareTransformer(eventMap)
            .transform(context, imageShareInfo)
        if (imageResult != null) {
            val shareResult = ShareResult()
            // A missing extra text is stored as "" so callers can use text without null checks.
            shareResult.text = imageResult.extraText ?: ""
            // Only one uri is added, so imageUris holds a single entry for this strategy.
            shareResult.imageUris.add(imageResult.uri)
            shareResult.contentType = ShareContentType.IMAGE
            return shareResult
        } else if (fallbackShareInfo != null) {
            // The downgrade reuses the fallback content as text, tagged "downgrade". A null result
            // from it throws its own message, which sets it apart from a failure with no fallback.
            val textResult = TextShareTransformer(eventMap, "downgrade").transform(context, fallbackShareInfo)
                    ?: throw ShareStrategyException("image downgrade text share fail")
            val shareResult = ShareResult()
            shareResult.text = textResult.text
            shareResult.contentType = ShareContentType.TEXT
            return shareResult
        } else {
            // Thrown only when the image transform returns null and fallbackShareInfo is null.
            throw ShareStrategyException("image transform fail")
        }
    }
}
