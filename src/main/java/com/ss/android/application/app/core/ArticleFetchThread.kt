/*
 * Runs on its own thread to load an article's detail into ArticleCache. It exits early when there
 * is no network, when the cached detail has a title or has no article, or when the cached article
 * is type 1 with a URL. Otherwise the router loads the detail. A cached video article with detail
 * type 5 is then preloaded through the video service. Any throwable ends the run silently.
 */
package com.ss.android.application.app.core

import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.article.Article
import com.ss.android.network.api.AbsApiThread
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.kit.string.StringUtils

/**
 * Fetch an article in its own thread
 */
class ArticleFetchThread(
    private val controller: AppController,
    private val article: Article
) : AbsApiThread() {

    override fun run() {
        try {
            if (!NetworkUtils.isNetworkAvailable(controller.appContext)) {
                return
            }
            val articleCache = ArticleCache.getInstance(controller.appContext)
            val articleDetail = articleCache.queryDetail(article, true)
            var realArticle: Article? = null
            if (articleDetail != null) {
                if (!StringUtils.isEmpty(articleDetail.title)) {
                    return
                }
                realArticle = articleDetail.article ?: return
                if (realArticle.mArticleType == 1 && !StringUtils.isEmpty(realArticle.mArticleUrl)) {
                    return
                }
            }
            // A cached detail that reaches this point always has an article, so this is true only
            // when nothing was cached.
            val doLoadRemote = articleDetail == null || articleDetail.article == null
            TopbuzzServiceProxy.instance.getRouter().loadArticleDetail(null,
                articleCache, null, article.mAggrType, doLoadRemote, article.mItemId,
                true, article.mGroupId, true)
            val builtArticle = realArticle
            // realArticle is null whenever the detail was loaded remotely, so only an article
            // already in the cache is preloaded.
            if (builtArticle == null || builtArticle.mVideo == null || builtArticle.mDetailType != 5) {
                return
            }
            try {
                val videoService = ServiceRegistry.getFirst(VideoServiceProvider::class.java)
                videoService.videoCache.preload(controller.appContext, builtArticle)
            } catch (e: Exception) {
                ExceptionReporter.report(e)
            }
        } catch (t: Throwable) {
        }
    }

}
