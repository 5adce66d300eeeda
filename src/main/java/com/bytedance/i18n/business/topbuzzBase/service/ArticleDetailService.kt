/*
 * Declares the contract for deciding whether an article query can be served here and for building
 * its DetailInfo, plus a prepare hook that takes a Context. The nested no-op implementation turns
 * down every query, returns a fresh empty DetailInfo whatever its nine arguments are, and does
 * nothing in prepare, so callers still get usable values when no real router is supplied.
 */
package com.bytedance.i18n.business.topbuzzBase.service

import android.content.Context
import com.ss.android.application.article.detail.DetailInfo
import com.ss.android.application.article.detail.DetailPlaceholder
import com.ss.android.application.article.feed.ArticleQuery

/**
 * router service for article detail
 * */
interface ArticleDetailService {
    fun canHandleQuery(context: Context, query: ArticleQuery): Boolean

    fun buildDetailModel(
        detailPlaceHolder: DetailPlaceholder?,
        helper: TopbuzzMarker,
        cache_token: String,
        position: Int,
        show_article_next: Boolean,
        behotTime: Long,
        isArticleTab: Boolean,
        fetchId: Long,
        showFakeLoading: Boolean
    ): DetailInfo

    fun prepare(context: Context)

    class NoOpArticleDetailService : ArticleDetailService {
        override fun canHandleQuery(context: Context, query: ArticleQuery): Boolean {
            return false
        }

        override fun buildDetailModel(
            detailPlaceHolder: DetailPlaceholder?,
            helper: TopbuzzMarker,
            cache_token: String,
            position: Int,
            show_article_next: Boolean,
            behotTime: Long,
            isArticleTab: Boolean,
            fetchId: Long,
            showFakeLoading: Boolean
        ): DetailInfo {
            // A new empty instance is built on each call, so two calls never share one DetailInfo.
            return DetailInfo()
        }

        override fun prepare(context: Context) {
        }

    }
}
