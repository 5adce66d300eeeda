/*
 * Turns a gallery article into image share strategies whose watermark is built from the author
 * header, the article's watermark text and the current user's avatar. buildStrategy chooses
 * between a single-image path and a multi-image path, and both normally end in
 * createWatermarkStrategy, which wraps a watermark source and the text share info into an
 * ImageShareStrategy. Multiple images without the watermark setting or flags fall back to the text
 * strategy from ShareBuilder. createShareItem builds the same ImageShareInfo without a strategy.
 * In the image viewer, picIndex selects one gallery image in place of the whole list.
 */
package com.ss.android.application.article.share.refactor.article.builder

import android.content.Context
import app.buzz.share.lite.R
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.article.ArticleShareItem
import com.ss.android.application.article.share.refactor.article.config.ShareFlags
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.content.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.ImageShareStrategy
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyException
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.getWaterMarkContent
import com.ss.android.buzz.watermark.WatermarkHeader
import com.ss.android.buzz.watermark.WatermarkText
import com.ss.android.buzz.watermark.refactor.ImageMaterial
import com.ss.android.buzz.watermark.refactor.TextMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareEventListener

open class WatermarkShareBuilder(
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
    strategyConfig: ShareInfo2? = null
) : ShareBuilder(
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
     * detail_type is read once at construction, so the answer is fixed for the life of this
     * builder.
     */
    fun isImageViewer(): Boolean {
        return detailType == "img_viewer"
    }

    private fun buildWatermarkInfo(): WatermarkText {
        val (text, span) = article.getWaterMarkContent()
        return WatermarkText(
            text, span, article.wordsBgTextSize
        )
    }

    private fun buildWatermarkUser(): WatermarkHeader {
        // let only scopes the nullable user. A null user still yields a header with the app icon
        // and name, and all user fields set to null.
        article.user.let {
            return WatermarkHeader(
                avatarUrl = it?.avatar?.getFirstUrl(),
                userName = it?.name,
                appIcon = R.drawable.icon,
                appName = context.getString(R.string.app_name),
                authorInfo = it?.getUserAuthorInfo(),
                authorImage = it?.avatar
            )
        }
    }


    /**
     * Returns null for a null or empty list, and for multiple images when shareWithImage is off.
     * One image gives a single-image item. Multiple images give the picked gallery image in the
     * viewer, or else a cover built from every image's URL list.
     */
    fun createShareItem(): ImageShareInfo? {
        val imageList = article.imageList
        if (imageList.isNullOrEmpty()) {
            return null
        } else {
            if (imageList.size == 1) {
                return buildItemForImage(imageList[0])
            } else if (BuzzModelConfig.multiImageShareStrategy.value.shareWithImage) {

                if (isImageViewer()) {
                    return buildItemForImage(getGalleryImage())
                }

                return buildItem(
                    buildWatermarkCover(
                        imageList.map { it.getUrlImageUrlList()!! }
                    )
                )
            }
        }
        return null
    }

    /**
     * Requires picIndex to be set and 0 <= picIndex < galleryList size. For example, picIndex 2
     * with 3 gallery entries returns entry 2, while picIndex 3 or a missing pic_ind throws
     * ShareStrategyException. galleryList and the chosen entry's image must be non-null, or !!
     * throws.
     */
    fun getGalleryImage(): BzImage {
        picIndex?.let {
            return if (article.galleryList!!.size > it && it >= 0) {
                article.galleryList!![it].image!!
            } else {
                throw ShareStrategyException("index is not valid")
            }
        }

        throw ShareStrategyException("index is not valid")
    }


    /**
     * Requires at least two images. shareWithImage forces the watermark; without it, the flags
     * must have both saveVideo and allowRepost set. Null flags mean no watermark and the plain
     * text strategy.
     */
    fun createMultiImageStrategy(): IShareStrategy {
        val imageList = article.imageList
        if (imageList.isNullOrEmpty()) {
            throw ShareStrategyException("image list should not be empty")
        } else if (imageList.size <= 1) {
            throw ShareStrategyException("image size should large than 1")
        } else {
            // In the viewer only the selected image is shared, and this check comes before the
            // watermark decision.
            if (isImageViewer()) {
                return createImageStrategy(getGalleryImage())
            }

            val useWatermark = if (BuzzModelConfig.multiImageShareStrategy
                    .value.shareWithImage
            ) true else (this.getArticleOptions()?.let { it.saveVideo && it.allowRepost }
                ?: false)
            return if (useWatermark) {
                createWatermarkStrategy(
                    buildWatermarkCover(
                        imageList.map { it.getUrlImageUrlList()!! }
                    )
                )
            } else {
                createStrategy()
            }
        }
    }

    private fun buildItemForImage(image: BzImage): ImageShareInfo {
        return buildItem(
            buildWatermarkImage(image.getFirstUrl(), image)
        )
    }

    private fun buildItem(
        source: WatermarkImageSourceBase
    ): ImageShareInfo {
        return ImageShareInfo(
            source,
            ShareStrategyFactory.createTextInfo(createTextConfig(), shareAction)
        )
    }

    fun createImageStrategy(bzImage: BzImage): IShareStrategy {
        return createWatermarkStrategy(
            buildWatermarkImage(bzImage.getFirstUrl(), bzImage)
        )
    }

    private fun createWatermarkStrategy(
        source: WatermarkImageSourceBase
    ): IShareStrategy {
        val item = buildItem(source)

        // The second argument is passed as null. shareOptions and the possibly overridden strategy
        // config go last.
        return ImageShareStrategy(
            item,
            null,
            forceShare,
            eventMap,
            shareContext,
            context,
            shareAction.toTargetPlatform(),
            shareServices,
            this.shareOptions, getStrategyConfig()
        )
    }

    /**
     * userAvatarUrl comes from UserSessionManager, not from the article author in the header.
     */
    private fun buildWatermarkCover(list: List<ImageCacheKey>): ImageMaterial {
        // The header, the watermark text and checkWatermark are recomputed on each call.
        // enableMaskRadial follows the enableCoverWaterMark setting.
        return ImageMaterial(
            header = buildWatermarkUser(),
            watermarkText = buildWatermarkInfo(),
            urlList = list,
            enableMaskRadial = BuzzModelConfig.multiImageShareStrategy.value.enableCoverWaterMark,
            userAvatarUrl = UserSessionManager.getInstance().avatarUrl,
            showAuthorWatermark = shareWrapper.checkWatermark(eventMap)
        )
    }

    /**
     * Base rule for gallery items. Non-gallery items and null or empty lists throw a plain
     * Exception. One image uses the single-image strategy, and more go to
     * createMultiImageStrategy, where the viewer and watermark checks apply.
     */
    open suspend fun buildStrategy(): IShareStrategy {
        if (!shareWrapper.isGallery) {
            throw Exception("article class not correct:" + article)
        }
        val imageList = article.imageList
        if (imageList.isNullOrEmpty()) {
            throw Exception("url list should not be empty")
        }
        if (imageList.size == 1) {
            return createImageStrategy(imageList[0])
        }
        return createMultiImageStrategy()
    }

    /**
     * title is passed on as imageUrl, and every caller gives the image's first URL. line is fixed
     * at 0.
     */
    private fun buildWatermarkImage(title: String, image: BzImage): TextMaterial {
        return TextMaterial(
            header = buildWatermarkUser(),
            watermarkText = buildWatermarkInfo(),
            avatarUrl = UserSessionManager.getInstance().getAvatarUrl(),
            isCanvas = shareWrapper.isCanvas,
            line = 0,
            imageUrl = title,
            showAuthorWatermark = shareWrapper.checkWatermark(eventMap),
            image = image
        )
    }
}
