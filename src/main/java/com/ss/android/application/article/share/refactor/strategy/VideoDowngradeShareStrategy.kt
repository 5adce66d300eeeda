/*
 * Builds the share payload for a video, stepping down to simpler content when the richer form
 * cannot be produced. buildShareModel runs a video, an image and a text transformer in fixed
 * order. Each step is skipped when its input is null or its transform returns null, and the first
 * usable result becomes a ShareResult tagged VIDEO, IMAGE or TEXT. The constructor arguments other
 * than the three share infos go unchanged to ShareStrategy.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.content.Context
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.ShareContent
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.content.VideoShareInfo
import com.ss.android.application.article.share.refactor.transformer.ImageShareTransformer
import com.ss.android.application.article.share.refactor.transformer.TextShareTransformer
import com.ss.android.application.article.share.refactor.transformer.VideoShareTransformer
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType
import com.ss.i18n.share.service.ShareEventListener

class VideoDowngradeShareStrategy(
    val videoShareInfo: VideoShareInfo,
    val musicShareInfo: ImageShareInfo?,
    val textShareInfo: ShareContent?,
    isHttpsEnabled: Boolean,
    eventMap: Map<String, Any>,
    shareContext: ShareContext,
    context: Context,
    platform: PollenSharePlatform,
    listener: List<ShareEventListener>?,
    apkShareInfo: ApkShareInfo?,
    causeBy: String,
    shareInfo2: ShareInfo2?
) : ShareStrategy(isHttpsEnabled, eventMap, shareContext, context, platform, listener, apkShareInfo, shareInfo2, causeBy) {

    // Tries a video share first, then falls back to an image, then to plain text.
    override suspend fun buildShareModel(): ShareResult {
        // transform returns a nullable result, and a non-null one returns from the method at once,
        // so the image and text steps never run.
        VideoShareTransformer(eventMap, "default").transform(
            context,
            videoShareInfo
        )?.let {
            val model = ShareResult()
            // A null extraText becomes an empty string, so the model's text is never null on this
            // path.
            model.text = it.extraText ?: ""
            model.imageUris.add(it.uri)
            model.contentType = ShareContentType.VIDEO
            return model
        }

        // This is null both when musicShareInfo is null and when the image transform yields
        // nothing, and either case falls through to text.
        val imageResult = musicShareInfo?.let { ImageShareTransformer(eventMap, "music_fail").transform(context, it) }

        if (imageResult != null) {
            val model = ShareResult()
            model.text = imageResult.extraText ?: ""
            model.contentType = ShareContentType.IMAGE
            model.imageUris.add(imageResult.uri)
            return model
        }

        // The elvis covers a null textShareInfo as well as a null transform result, so when every
        // step fails the caller gets ShareStrategyException instead of an empty model.
        val transResult = textShareInfo?.let {
            TextShareTransformer(eventMap, "downgrade").transform(context, it)
        }
                ?: throw ShareStrategyException("share downGrade text fail")

        val model = ShareResult()
        model.text = transResult.text
        // On the text path no image URI is added, so imageUris stays empty.
        model.contentType = ShareContentType.TEXT
        return model
    };

    /**
     * This returns true no matter which branch buildShareModel ends up taking, including the
     * text-only fallback.
     */
    override fun needsStoragePermission(): Boolean {
        return true
    }

    override fun getSourceName(): String = "video_downgrade_to_image_share_strategy";
}
