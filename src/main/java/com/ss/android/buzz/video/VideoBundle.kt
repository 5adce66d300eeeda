package com.ss.android.buzz.video

import com.ss.android.application.article.article.Article
import com.ss.android.buzz.BuzzArticle

class VideoBundle(
    buzzItem: BuzzArticle? = null,
    article: Article? = null
) {
    /**
     * Both properties start null and are assigned after construction.
     */
    var buzzItem: BuzzArticle? = null
    var article: Article? = null
}
