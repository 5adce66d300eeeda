/*
 * Chooses how to share an article through a system share target. When the target's package name is
 * in the WhatsApp config values, the share is rebuilt as a WhatsApp action through
 * ArticleShareStrategyBuilder. Otherwise it goes to PlatformShareBuilder with the original action.
 * At construction the target package name is copied into the shared event map, so both paths
 * report it, and resolveStrategy then picks and builds the strategy.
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
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.android.whatsapp.factory.WhatsAppConfigHolder
import com.ss.i18n.share.service.ShareEventListener

/**
 * useWhatsappShare sits in the position where the other builders pass forceShare, and it is
 * forwarded in the same position on the WhatsApp path.
 */
class WhatsappAwareShareBuilder(private val articleWrapper: ArticleShareItem,
                                context: Context,
                                shareContext: ShareContext,
                                shareAction: BuzzShareAction,
                                eventParamHelper: EventParams,
                                eventMap: MutableMap<String, Any>,
                                shareServices: List<ShareEventListener>?,
                                private val useWhatsappShare: Boolean,
                                override val articleOptions: ShareFlags?,
                                private val shareOptions2: ApkShareInfo?,
                                override val strategyConfig: ShareInfo2?
) : ShareBuilder(articleWrapper,
    context,
    shareContext,
    shareAction,
    eventParamHelper,
    eventMap,
    shareServices,
    useWhatsappShare,
    articleOptions = articleOptions,
    shareOptions = shareOptions2,
    strategyConfig = strategyConfig
) {
    /**
     * Runs once per instance. Nothing is written if strategyConfig, its pkgInfo or the package
     * name is null.
     */
    init {
        strategyConfig?.pkgInfo?.let {
            val pkgName = it.packageName
            if (pkgName != null) {
                eventMap["system_share_package_name"] = pkgName
            }

        }
    }
    suspend fun resolveStrategy(): IShareStrategy {
        // The config is read on each call, so changes made after construction are seen, and a null
        // config means the platform path is taken.
        val whatsAppValues = WhatsAppConfigHolder.config?.values
        val pkgInfoName = strategyConfig?.pkgInfo?.packageName
            var whatsAppValuesSend = false
        // share through WhatsApp when the target package is one of the configured WhatsApp packages
        if(pkgInfoName != null && whatsAppValues!= null && whatsAppValues.contains(pkgInfoName)) {
            whatsAppValuesSend = true
        }

        // For example, a package name that is present and listed in the values gives WHATSAPP. A
        // missing config, pkgInfo or name, or an unlisted name, falls through to the else branch.
        if (whatsAppValuesSend ) {
            val articleShareStrategyBuilder = ArticleShareStrategyBuilder(articleWrapper,
                context,
                shareContext,
                BuzzShareAction.WHATSAPP,
                eventParamHelper,
                eventMap,
                shareServices,
                useWhatsappShare,
                articleOptions,
                shareOptions2,
                strategyConfig,
            )
            return articleShareStrategyBuilder.buildStrategy()
        }else  {
            // The original action and the target platform derived from it are passed together, so
            // PlatformShareBuilder's branch and its strategies' platform match.
            val platformShareBuilder = PlatformShareBuilder (
                articleWrapper,
                context,
                shareContext,
                shareAction,
                eventParamHelper,
                shareAction.toTargetPlatform(),
                eventMap,
                shareServices,
                strategyConfig,
            )
           return platformShareBuilder.buildStrategy()
        }
    }
}
