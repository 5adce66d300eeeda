package com.ss.android.buzz.feed.data

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzTopic

/**
 * Feed card of recommended topics (cell type 82): a title and the topics shown in a row.
 */
class TopicRecommendModel : FeedItem() {
    @SerializedName("name")
    var name: String = ""

    @SerializedName("forums")
    var cardList: MutableList<BuzzTopic> = mutableListOf()
}
