/*
 * Opens the article detail screen on request from a web page. pageToDetailBridge lets
 * ArticleBridgeHandler resolve the article id to an article and an activity, prepares and caches
 * the article, builds event parameters, and routes to the detail screen.
 */
package com.ss.android.buzz.bridge.module.feed.impl

import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.bridge.module.feed.FeedPageBridgeModule
import com.ss.android.buzz.bridge.utils.ArticleBridgeHandler
import com.ss.android.buzz.bridge.utils.ArticleStatsReporter
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams

class PageToDetailBridgeModule : FeedPageBridgeModule() {

    //处理一般业务逻辑
    override fun pageToDetailBridge(
        bridgeContext: BridgeContext,
        articleId: String?,
        sectionId: String?,
        viewTab: String?,
        enterFrom: String?,
        category: String?
    ) {
        ArticleBridgeHandler.handleArticle( bridgeContext, articleId) { activity , article ->
            //进入详情
            val eventParam = EventParams("PageToDetailModuleImpl")
            BuzzArticle.prepareVideos( article )
            // Cached under its group id, which is also the group_id route parameter below.
            RandomIdCache.putById( article.groupId , article )
            ArticleStatsReporter.reportArticleStats( eventParam, article, activity)
            // The page-supplied values are put after the article stats, so for these three keys
            // the request's values are the last written.
            eventParam.putString( "view_tab", viewTab , false)
            eventParam.putString("enter_from", enterFrom , false)
            eventParam.putString("category_name", category , false)
            SmartRouter.buildRoute(activity, "//topbuzz/buzz/detail")
                .withParam("group_id", article.groupId)
                .withParam("item_id", article.itemId)
                .withParam("section", sectionId)
                .let {
                    it.withEventHelper(eventParam)
                }
                .open()
            // The success result is sent only after the route has been opened, from inside the
            // handler's callback.
            bridgeContext.callback( BridgeResult.createSuccessResult( null,"success" ))
        }
    }
}
