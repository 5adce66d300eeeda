/*
 * Adds isGroupAd to BuzzArticle; it returns true when Article.isLiveType accepts the article's
 * detail type.
 */
package com.ss.android.application.article.share

import com.ss.android.application.article.article.Article
import com.ss.android.buzz.BuzzArticle

fun BuzzArticle.isGroupAd(): Boolean {
    return Article.isLiveType(this.detailType)
}
