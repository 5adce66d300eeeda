/*
 * Holds one Article in a mutable property that callers may replace.
 */
package com.ss.android.application.article.share.data

import com.ss.android.application.article.article.Article

class ArticleWrapper(var article: Article)
