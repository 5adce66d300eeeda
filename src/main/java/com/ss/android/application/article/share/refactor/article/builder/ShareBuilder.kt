/*
 * Base for article share builders. At construction it reads the detail type and picture index from
 * the event params. It then asks the first registered ShareInfoBuilder for the share URL and feeds
 * that URL into the short-URL content and social request. createStrategy wraps those two values,
 * with the configured text template, into a TextShareStrategy for the action's target platform.
 * Subclasses can override the two open getters to change the flags and strategy config that the
 * strategies see.
 */
package com.ss.android.application.article.share.refactor.article.builder

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.base.ShareSettings
import com.ss.android.application.article.share.model.ShareContent
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.article.ArticleShareItem
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.share.refactor.article.config.ShareFlags
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.DefaultTextShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.TextShareStrategy
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.application.share.service.ShareInfoBuilder
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareEventListener

abstract class ShareBuilder(
    val shareWrapper: ArticleShareItem,
    val context: Context,
    val shareContext: ShareContext,
    val shareAction: BuzzShareAction,
    val eventParamHelper: EventParams,
    val eventMap: Map<String, Any?>,
    val shareServices: List<ShareEventListener>,
    val forceShare: Boolean,
    private val articleShareOptions: ShareFlags?,
    val shareOptions: ApkShareInfo?,
    private val strategyConfig: ShareInfo2?
) {
    val article = this.shareWrapper.article
    val detailType = eventParamHelper.getString("detail_type")
    /**
     * pic_ind must be numeric when present, because toInt throws NumberFormatException during
     * construction otherwise; an absent key gives null.
     */
    val picIndex: Int? = eventParamHelper.getString("pic_ind")?.toInt()
    val directLogoName =
        ShareSettings.getInstance().shareDirectGuide.value.share_video_direct_logo_name ?: ""
    val shareType : ShareType = ShareType.ARTICLE
    /**
     * Property initializers run top to bottom, so this needs article above it. shortUrlInfo and
     * shortUrlSocial below both read this value, so it must stay ahead of them.
     */
    val shareUrl: String = ServiceRegistry.getFirst(ShareInfoBuilder::class.java)
        .buildShareText(
            article.shareUrl,
            shareAction.getDestination(), article.imprId.toString(), article.groupId.toString()
        )
    val shortUrlInfo: ShareContent =
        ServiceRegistry.getFirst(ShareInfoBuilder::class.java)
            .buildShareInfo(article.shortUrlInfo, shareUrl, shareAction.getDestination())
    val shortUrlSocial: ShareRequest =
        ServiceRegistry.getFirst(ShareInfoBuilder::class.java)
            .buildSocialShare(article.shortUrlInfo, shareUrl, shareAction.getDestination())

    /**
     * Open so subclasses can supply other flags; WatermarkShareBuilder reads them through this
     * getter when deciding whether multiple images get a watermark.
     */
    open fun getArticleOptions(): ShareFlags? = articleShareOptions

    open fun getStrategyConfig(): ShareInfo2? = strategyConfig

    fun createTextConfig(): DefaultTextShareInfo {
        return DefaultTextShareInfo(
            BuzzModelConfig.shareTextTemplateConfig.value.articleShareTextNewTemplate,
            shortUrlInfo, shortUrlSocial
        )
    }

    /**
     * caseBy is passed to TextShareStrategy unchanged. getStrategyConfig is called rather than the
     * field, so a subclass override takes effect here.
     */
    fun createStrategy(caseBy: String = "default"): IShareStrategy {
        return TextShareStrategy(
            createTextConfig(),
            eventMap,
            shareContext,
            context,
            shareAction.toTargetPlatform(),
            shareServices, caseBy, getStrategyConfig()
        )
    }
}
