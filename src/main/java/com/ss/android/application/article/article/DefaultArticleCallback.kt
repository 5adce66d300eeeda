/*
 * Default ArticleHost whose callbacks do nothing; it reports English as the locale and null as the
 * context, so callers must handle that.
 */
package com.ss.android.application.article.article

import android.content.Context
import java.util.Locale

/**
 * @Description 默认实现的ArticleHost
 */
class DefaultArticleCallback : ArticleHost {

    override fun onArticleUpdated(position: Int, article: Article) {
    }

    override fun onError(e: Exception) {
    }

    override fun getLocale() = Locale.ENGLISH

    override fun getContext(): Context? {
        return null
    }

}
