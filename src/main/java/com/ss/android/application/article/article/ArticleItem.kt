package com.ss.android.application.article.article

/**
 * A list entry holding one article, with where it was entered from.
 */
class ArticleItem(val type: Int) {
    var article: Article? = null
    var enterFrom: String? = null
}
