package com.ss.android.application.article.feed

import com.ss.android.application.article.article.ArticleItem

/**
 * A list of feed items handed to the page opened from one of them, with the one selected.
 */
class FeedListData {
    var selectedIndex: Int = 0
    var items: List<ArticleItem>? = null
}
