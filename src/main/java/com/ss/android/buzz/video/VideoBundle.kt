package com.ss.android.buzz.video

import com.ss.android.application.article.article.Article
import com.ss.android.buzz.BuzzArticle

class VideoBundle(
    buzzItem: BuzzArticle? = null,
    article: Article? = null
) {
    /**
     * Both properties start with the constructor arguments and may be reassigned after construction.
     */
    var buzzItem: BuzzArticle? = buzzItem
    var article: Article? = article
}
