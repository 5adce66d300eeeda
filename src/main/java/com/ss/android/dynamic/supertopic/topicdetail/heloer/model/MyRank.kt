/*
 * Gson model pairing a rank, which defaults to 0, with the user read from user_info.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzUser

data class MyRank(
    @SerializedName("rank")
    val rank: Int? = 0,

    @SerializedName("user_info")
    val self: BuzzUser? = null,
)
