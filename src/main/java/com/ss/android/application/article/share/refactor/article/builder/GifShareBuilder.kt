/*
 * Builds the share strategy for one image of an article. A GIF image gets a GifShareStrategy built
 * here, while any other image is handed to an inner WatermarkShareBuilder. The strategy config is
 * kept apart from the base builder and reaches only the GIF strategy. A missing GIF URL is
 * reported as an event before the strategy is built.
 */
package com.ss.android.application.article.share.refactor.article.builder

import android.content.Context
import com.ss.android.application.article.share.data.ShareEvents
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.article.ArticleShareItem
import com.ss.android.application.article.share.refactor.article.config.ShareFlags
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.GifShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.content.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.strategy.GifShareStrategy
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.isEnableWaterMark
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareEventListener

class GifShareBuilder(articleShareWrapper: ArticleShareItem,
                      context: Context,
                      shareContext: ShareContext,
                      shareAction: BuzzShareAction,
                      eventParamHelper: EventParams,
                      eventMap: MutableMap<String, Any>,
                      shareServices: List<ShareEventListener>?,
                      forceShare: Boolean,
                      articleOptions: ShareFlags?,
                      shareOptions2: ApkShareInfo?,
                      strategyConfig: ShareInfo2? = null
) : ShareBuilder(articleShareWrapper,
    context,
    shareContext,
    shareAction,
    eventParamHelper,
    eventMap,
    shareServices,
    forceShare,
    articleOptions,
    shareOptions2,
    // the strategy config is not forwarded to the base builder
    null
) {

    /**
     * This is the only place the config is kept. buildStrategy passes it to GifShareStrategy,
     * while the base builder and the inner watermark builder are not given it.
     */
    private val gifStrategyConfig: ShareInfo2? = strategyConfig

    // Reports a share whose GIF has no usable URL
    private fun reportGifShareEvent(url: String?) {
        // Null, empty and whitespace-only URLs all count as missing, and a present URL reports
        // nothing. The group and item IDs come from the base article and are sent as strings.
        if (url.isNullOrBlank()) {
            val event = ShareEvents.GifShareUrlEvent(
                shareGroup = "gif_share_builder",
                groupId = article.groupId.toString(),
                itemId = article.itemId.toString()
            )
            EventReporter.report(event)
        }
    }

    fun buildStrategy(image: BzImage): IShareStrategy {

        // The MIME check alone picks the branch, so a GIF without a URL still takes the GIF path
        // after its missing URL has been reported.
        return if (image.isGifMimeType) {
            val gifPath = image.uri
            val gifUrl = image.firstUrl
            reportGifShareEvent(gifUrl)
            val shareContent = ShareStrategyFactory.createShareContent(createTextConfig(), shareAction)
            // The watermark flag is read from the article, not from the image.
            val watermark = article.isEnableWaterMark()
            val shareInfo = GifShareInfo(gifPath, shareContent, watermark, gifUrl)
            // The second argument is left null, and the target platform is derived from
            // shareAction rather than passed in separately.
            GifShareStrategy(
                shareInfo, null,
                forceShare,
                eventMap,
                shareContext,
                context,
                shareAction.toTargetPlatform(),
                shareServices,
                shareOptions,
                gifStrategyConfig
            )
        } else {
            // Non-GIF images go through the watermark builder, which was constructed without a
            // strategyConfig argument.
            articleBuilder.createImageStrategy(image)
        }

    }

    private val articleBuilder = WatermarkShareBuilder(
        articleShareWrapper,
        context,
        shareContext,
        shareAction,
        eventParamHelper,
        eventMap,
        shareServices,
        forceShare,
        articleOptions,
        shareOptions2
    )
}
