/*
 * Holds the vote overview as parsed by Gson: the tab list, an integer is_empty flag and the first
 * board page, embedded as a full SuperTopicVoteBoardModelResp.
 */
package com.ss.android.dynamic.supertopic.topicvote.model

import com.google.gson.annotations.SerializedName

data class SuperTopicVoteOverViewModelResp(
        @SerializedName("tab_info")
        var tabInfo: List<SuperTopicVoteTabInfo>? = null,
        @SerializedName("first_board_data")
        var firstBoardData: SuperTopicVoteBoardModelResp? = null,
        @SerializedName("is_empty")
        var isEmpty: Int? = 0,
        @SerializedName("has_vote_history")
        var showMyVote: Int = 0, // 是否显示我的投票
        var exception: Exception? = null
)
