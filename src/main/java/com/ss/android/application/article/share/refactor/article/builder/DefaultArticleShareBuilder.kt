/*
 * Declares a share builder that hands every constructor argument straight to the ShareBuilder
 * base. Alongside it, it constructs a private WatermarkShareBuilder from the very same arguments,
 * strategy config included. It adds no method of its own, so all of its behaviour comes from the
 * base class.
 */
package com.ss.android.application.article.share.refactor.article.builder

import android.content.Context
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.article.ArticleShareItem
import com.ss.android.application.article.share.refactor.article.config.ShareFlags
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareEventListener

/**
 * Unlike GifShareBuilder, this class passes strategyConfig to the base as a named argument, so the
 * base and the inner builder hold the same config.
 */
class DefaultArticleShareBuilder(articleShareWrapper: ArticleShareItem,
                                 context: Context,
                                 shareContext: ShareContext,
                                 shareAction: BuzzShareAction,
                                 eventParamHelper: EventParams,
                                 eventMap: MutableMap<String, Any>,
                                 shareServices: List<ShareEventListener>?,

                                 forceShare: Boolean,
                                 articleOptions: ShareFlags?,
                                 shareOptions2: ApkShareInfo?,
                                 strategyConfig: ShareInfo2?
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
    strategyConfig = strategyConfig
) {

    /**
     * Built eagerly during construction. The same eventMap reference goes to both builders, so any
     * entry either one writes is visible to the other.
     */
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
        shareOptions2,
        strategyConfig = strategyConfig
    )
}
