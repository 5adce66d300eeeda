/*
 * Gson-filled feed item for one strip of match cards: a title, a type code, optional links and the
 * matches shown as cards.
 */
package com.ss.android.buzz.feed.cricketmatch.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import java.io.Serializable

class BuzzMatchModel : FeedItem(), Serializable {
    /**
     * 0: Cricket, 1:Kabaddi
     */
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("article_class")
    var articleClass: String = ""

    @SerializedName("open_url")
    var openUrl: String? = null

    @SerializedName("title")
    var title = ""

    @SerializedName("more_url")
    var moreUrl: String? = null

    @SerializedName("category")
    var category: Int? = 0

    /**
     * Gson fills this from the "matches" array; bind copies these in order, ahead of any trailing
     * "more" entry.
     */
    @SerializedName("matches")
    val cardList = mutableListOf<MatchModel.Match>()
}
