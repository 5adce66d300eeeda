/*
 * Picks a share strategy for a gallery item that contains GIFs. The GIF case is handed to a
 * GifShareBuilder created from the same inputs. Single non-GIF images and multi-image lists use
 * the inherited watermark strategies instead.
 */
package com.ss.android.application.article.share.refactor.article.builder

import android.content.Context
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.article.ArticleShareItem
import com.ss.android.application.article.share.refactor.article.config.ShareFlags
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyException
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareEventListener

/**
 * 含 GIF 的多图
 */
class SuspendingShareBuilder(
    shareWrapper: ArticleShareItem,
    context: Context,
    shareContext: ShareContext,
    shareAction: BuzzShareAction,
    eventParamHelper: EventParams,
    eventMap: Map<String, Any?>,
    shareServices: List<ShareEventListener>,
    forceShare: Boolean,
    articleShareOptions: ShareFlags?,
    shareOptions: ApkShareInfo?,
    strategyConfig: ShareInfo2?
) : WatermarkShareBuilder(
    shareWrapper,
    context,
    shareContext,
    shareAction,
    eventParamHelper,
    eventMap,
    shareServices,
    forceShare,
    articleShareOptions,
    shareOptions,
    strategyConfig
) {
    /**
     * Receives the same constructor arguments as this builder except strategyConfig, which is not
     * passed on.
     */
    private val coverBuilder: GifShareBuilder = GifShareBuilder(
        shareWrapper,
        context,
        shareContext,
        shareAction,
        eventParamHelper,
        eventMap,
        shareServices, forceShare, articleShareOptions, shareOptions
    )

    override suspend fun buildStrategy(): IShareStrategy {
        if (!shareWrapper.isGalleryGif) {
            throw ShareStrategyException("article class not correct:" + article)
        }
        if (article.imageList.isNullOrEmpty()) {
            throw ShareStrategyException("image list should not be empty")
        }
        // The argument block decides the case. In the image viewer, the gallery image picked by
        // picIndex goes to coverBuilder. Otherwise a single GIF image goes to coverBuilder. A
        // single non-GIF image, or two or more images, return early from buildStrategy through the
        // inner return statements, so coverBuilder is never called for them.
        return coverBuilder.buildStrategy(if (isImageViewer()) getGalleryImage() else {
            val imageList = article.imageList
            if (imageList.isNullOrEmpty()) {
                throw ShareStrategyException("image list should not be empty")
            } else if (imageList.size == 1) {
                // Example: a list holding one GIF goes to coverBuilder, while a list holding one
                // non-GIF image goes to createImageStrategy.
                if (imageList[0].isGifMimeType) {
                    imageList[0]
                } else {
                    return createImageStrategy(imageList[0])
                }
            } else
                return createMultiImageStrategy()
        })
    }
}
