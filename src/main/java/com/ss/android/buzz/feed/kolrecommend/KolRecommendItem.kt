/*
 * Wraps a KolRecommendResponse as a FeedItem so the feed list can bind it with KolRecommendBinder.
 */
package com.ss.android.buzz.feed.kolrecommend

import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendResponse

class KolRecommendItem(kolRecommendModel: KolRecommendResponse) : FeedItem() {
    var model: KolRecommendResponse = kolRecommendModel
}
