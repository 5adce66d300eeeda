/*
 * Holds a BuzzArticle as a share-base object, exposed read-only as article.
 */
package com.ss.android.application.article.buzzad.share

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.share.config.BuzzShareBase

class ArticleAdWrapper(articleModel: BuzzArticle) : BuzzShareBase() {

    val article = articleModel
}
