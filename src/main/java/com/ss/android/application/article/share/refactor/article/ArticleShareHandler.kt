/*
 * Turns an article share request into an asynchronous strategy run. share accepts only an
 * ArticleShareItem whose article has cellType 0 and returns false for anything else. For an
 * accepted item it resolves the action code, gets a ShareInfo2 callback for the channel and builds
 * an ArticleShareContext with no extra listener.
 */
package com.ss.android.application.article.share.refactor.article

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.interceptor.ShareActionInterceptor
import com.ss.android.application.share.service.ShareHandlerFactory
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.ShareChannel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ArticleShareHandler : ShareActionInterceptor() {
    override fun getShareType(): ShareType = ShareType.ARTICLE
    override fun share(
        item: BuzzShareBase?,
        context: Context,
        eventParamHelper: EventParams,
        pagePosition: PagePosition,
        channel: ShareChannel?,
        actionCode: Int
    ): Boolean {
        val article = item as ArticleShareItem?
        val actionOrNull = mapping.fromActionCode(actionCode)
        if (article == null || ArticleShareItem(article.article).article.cellType != 0) {
            return false
        }
        val shareAction = actionOrNull!!
        val shareCallback: ShareInfo2 = ServiceRegistry.get(ShareHandlerFactory::class.java).createShareHandler(channel)

        val shareContext = ArticleShareContext(
            context,
            article,
            eventParamHelper,
            pagePosition,
            shareAction,
            null,
            shareCallback
        )
        // The scope joins the context's coroutine context with the common dispatcher. share
        // returns true right after launch, before the strategy has been created or executed.
        CoroutineScope(context.coroutineContextOf() + ThreadPools.commonDispatcher).launch {
            val strategy = shareContext.createStrategy()
            strategy.execute()

        }
        return true
    }
}
