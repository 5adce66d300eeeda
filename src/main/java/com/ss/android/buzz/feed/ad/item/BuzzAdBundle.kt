/*
 * Holds a native ad together with the article it came from and a timestamp.
 */
package com.ss.android.buzz.feed.ad.item

import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.BuzzArticle

class BuzzAdBundle (
    var nativeAd: BuzzNativeAd,
    var timestamp: Long,
    var articleModel: BuzzArticle
)
