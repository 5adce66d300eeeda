/*
 * One page of a user's vote history: board entries, a has_more flag and an offset, all read from
 * JSON. The exception field has no serialized name and can carry a failure alongside.
 */
package com.ss.android.dynamic.supertopic.topicvote.model

import com.google.gson.annotations.SerializedName
import com.ss.android.dynamic.supertopic.topicvote.view.SuperTopicVoteBoardModel

data class SuperTopicMyVoteModelResp(
        @SerializedName(value = "has_more")
        var hasMore: Boolean = false,
        @SerializedName(value = "vote_history")
        var voteHistory: MutableList<SuperTopicVoteBoardModel>? = null,
        @SerializedName(value = "offset")
        var offset: Int = 0,
        var exception: Exception? = null
)
