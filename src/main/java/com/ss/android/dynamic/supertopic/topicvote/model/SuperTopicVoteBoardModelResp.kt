/*
 * Holds one page of a vote board as parsed from JSON by Gson. It carries the ranked forum entries,
 * a has_more flag with an offset for paging, and the weekly champion entry with its date range.
 * exception is the only field without a JSON key annotation, and isHistory is an integer flag
 * rather than a Boolean.
 */
package com.ss.android.dynamic.supertopic.topicvote.model

import com.google.gson.annotations.SerializedName
import com.ss.android.dynamic.supertopic.topicvote.view.SuperTopicVoteBoardModel

data class SuperTopicVoteBoardModelResp(
        @SerializedName("forums")
        var forums: MutableList<SuperTopicVoteBoardModel>? = null,
        @SerializedName("has_more")
        var hasMore: Boolean = false,
        @SerializedName("weekly_champion_info")
        var weeklyChampionInfo: SuperTopicVoteBoardModel? = null,
        @SerializedName("weekly_champion_date_range")
        var weeklyChampionDateRange: String? = "",
        @SerializedName("board_date_range")
        var boardDateRange: String? = null,
        @SerializedName("offset")
        var offset: Int = 0,
        @SerializedName("is_history")
        var isHistory: Int = 0,
        var exception: Exception? = null
)
