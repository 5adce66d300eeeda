package com.ss.android.buzz.feed.card.supertopic

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.feed.data.FeedItem

/**
 * Super-topic card of a profile's groups list (cell type 420); the view shows the first topic.
 */
class NativeProfileGroupsSuperTopicModel : FeedItem() {
    @SerializedName("items")
    var items: List<BuzzTopic>? = null
}
