/*
 * Builds a text-and-link share strategy for an article on a given platform. Email gets an
 * EmailTextShareStrategy, and every other platform gets a LinkPreviewTextShareStrategy. Both paths
 * fill a content object from the article's title, abstract and share URL. They then attach social
 * share info fetched from the registered ShareInfoBuilder service, using the article's short URL
 * info and the action's destination.
 */
package com.ss.android.application.article.share.refactor.article.builder

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.article.ArticleShareItem
import com.ss.android.application.article.share.refactor.content.EmailShareContent
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.commonplatform.LinkPreviewTextShareStrategy
import com.ss.android.application.article.share.refactor.strategy.email.EmailTextShareStrategy
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.application.share.service.ShareInfoBuilder
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareEventListener

/**
 * The base gets false and two nulls in the positions where the other builders pass forceShare and
 * their option objects. sharePlatform only picks the branch, while each strategy's target platform
 * is derived from shareAction. A mismatched pair therefore yields, for example, an email strategy
 * aimed at another platform.
 */
class PlatformShareBuilder(private val articleShareWrapper: ArticleShareItem,
                           context: Context,
                           shareContext: ShareContext,
                           shareAction: BuzzShareAction,
                           eventParamHelper: EventParams,
                           private val sharePlatform: PollenSharePlatform,
                           eventMap: MutableMap<String, Any>,
                           shareServices: List<ShareEventListener>?,
                           private val strategyConfig: ShareInfo2?
) : ShareBuilder(articleShareWrapper,
    context,
    shareContext,
    shareAction,
    eventParamHelper,
    eventMap,
    shareServices,
    false,
    null,
    null,
    strategyConfig
) {

    private fun buildCommonPlatformStrategy(): IShareStrategy {
        var shareData = LinkTextShareInfo(articleShareWrapper.article.title, articleShareWrapper.article.abstract, articleShareWrapper.article.shareUrl)
        // The service is looked up on every build, and the result of buildSocialShare is stored on
        // the content before the strategy receives it.
        shareData.shareInfo =   ServiceRegistry.getService(ShareInfoBuilder::class.java)
            .buildSocialShare(articleShareWrapper.article.shortUrlInfo, articleShareWrapper.article.shareUrl, shareAction.destination)
        var strategy: LinkPreviewTextShareStrategy? = LinkPreviewTextShareStrategy(
            shareData,
        eventMap,
        shareContext,
        context,
        shareAction.toTargetPlatform(),
        shareServices,
        strategyConfig = strategyConfig
        )
        return strategy!!
    }

    /**
     * Mirrors the common path, but packs the same article fields into EmailShareContent and passes
     * the URL by name.
     */
    private fun buildEmailStrategy(): IShareStrategy {
        val shareContent = EmailShareContent(articleShareWrapper.article.title, articleShareWrapper.article.abstract, shareUrl = articleShareWrapper.article.shareUrl)
        shareContent.shareInfo =  ServiceRegistry.getService(ShareInfoBuilder::class.java)
            .buildSocialShare(articleShareWrapper.article.shortUrlInfo, articleShareWrapper.article.shareUrl, shareAction.destination)
        val strategy: EmailTextShareStrategy? = EmailTextShareStrategy(
            shareContent,
            eventMap,
            shareContext,
            context,
            shareAction.toTargetPlatform(),
            shareServices,
            strategyConfig = strategyConfig
        )
        return strategy!!
    }

    /**
     * Declared as suspending, but both branches call plain private functions and run without
     * suspending.
     */
    suspend fun buildStrategy(): IShareStrategy {
        return when (sharePlatform) {
            // For example, EMAIL returns the email strategy, and any other value, including a
            // platform with its own app, falls through to the link preview strategy.
            PollenSharePlatform.EMAIL -> buildEmailStrategy()
            else -> buildCommonPlatformStrategy()
        }

    }

}
