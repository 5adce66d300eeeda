/*
 * Builds the share strategy for a single-image canvas item, reusing the watermark strategies
 * inherited from WatermarkShareBuilder.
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

// 单图
class SingleImageShareBuilder(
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
     * Replaces the parent's gallery check: only canvas items are accepted. Only the first image is
     * shared, even if the list holds more, as a watermarked image strategy.
     */
    override suspend fun buildStrategy(): IShareStrategy {
        // A non-canvas item fails with ShareStrategyException rather than the plain Exception
        // thrown by the parent's buildStrategy.
        if (!shareWrapper.isCanvas) {
            throw ShareStrategyException("article class not correct:" + article)
        }
        val imageList = article.imageList
        // Null and empty lists are both rejected, so imageList[0] below cannot go out of bounds.
        if (imageList.isNullOrEmpty()) {
            throw ShareStrategyException("image list should not be empty")
        }
        return createImageStrategy(imageList[0])
    }
}
