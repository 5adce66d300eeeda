/*
 * Gson model for a page of ranked users, with JSON keys mapped through SerializedName. The
 * Transient exception field is skipped by Gson and can carry a failure alongside the data.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzUser

data class HeloerResult(
    @SerializedName("my_rank")
    val myRank: MyRank? = null,

    @SerializedName("hasMore")
    var hasMore: Boolean? = false,

    @SerializedName("offset")
    val offset: Int? = 0,

    @SerializedName("user_list")
    val userList: List<BuzzUser>? = null,

    @SerializedName("update_tips")
    val updateTips: String? = null,

    @Transient
    val exception: java.lang.Exception? = null,
)
