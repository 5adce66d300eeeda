/*
 * Shares media the user already has on the device through the ShareStrategy base, forwarding
 * causeBy to the base and to the transformer. buildShareModel turns the local media info into a
 * list of uris plus extra text, always tagged as IMAGE content. When the transform fails it
 * returns null instead of throwing, so the base must cope with a missing model. Storage permission
 * is always requested.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.content.Context
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.LocalMediaShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.transformer.LocalMediaShareTransformer
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType
import com.ss.i18n.share.service.ShareEventListener

class LocalMediaShareStrategy(private val localMediaShareInfo: LocalMediaShareInfo,
                              hasStoragePermission: Boolean,
                              eventMap: Map<String, Any>,
                              shareContext: ShareContext,
                              context: Context,
                              platform: PollenSharePlatform,
                              shareTargets: List<ShareEventListener>?,
                              apkShareInfo: ApkShareInfo?,
                              causeBy: String,
                              shareInfo2: ShareInfo2?) : ShareStrategy(false, eventMap, shareContext, context, platform, shareTargets, null, null, causeBy) {

    /**
     * Used as this strategy's source name in the shared base flow.
     */
    override fun getSourceName(): String {
        return "local_media_share_strategy"
    }

    override fun needsStoragePermission(): Boolean {
        return true
    }

    /**
     * The return type is nullable. A failed transform gives null rather than a
     * ShareStrategyException.
     */
    override suspend fun buildShareModel(): ShareResult? {
        val localMediaResult = LocalMediaShareTransformer(eventMap, causeBy).transform(context, localMediaShareInfo)
        if (localMediaResult != null) {
            val shareResult = ShareResult()
            // The transformer's uri list replaces the default empty list outright instead of being
            // appended to.
            shareResult.imageUris = localMediaResult.uris
            shareResult.text = localMediaResult.extraText ?: ""
            // The content type is IMAGE for every local media result, whatever the files are.
            shareResult.contentType = ShareContentType.IMAGE
            return shareResult
        } else {
            return null
        }
    }
}
