package com.ss.android.buzz.feed.data

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzTopic

/**
 * Second form of the recommended-topics card (cell types 408 and 413): besides the title and the
 * topics it may carry the user's own groups entry, shown first when it has a link.
 */
class TopicRecommendModelV2 : FeedItem() {
    @SerializedName("name")
    var name: String = ""

    @SerializedName("forums")
    var cardList: MutableList<BuzzTopic> = mutableListOf()

    @SerializedName("my_groups")
    var myGroups: BuzzTopic? = null

    /** Set when the row must scroll back to its first topic at the next bind; not from JSON. */
    @Transient
    var isNeedScrollTo0: Boolean = false
}
