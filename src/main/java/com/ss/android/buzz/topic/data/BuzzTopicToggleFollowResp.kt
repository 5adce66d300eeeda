/*
 * Carries a follow-toggle result; success means status 1 with no caught exception.
 */
package com.ss.android.buzz.topic.data

import com.google.gson.annotations.SerializedName

data class BuzzTopicToggleFollowResp(
    @SerializedName("status")
    val status: Int = 0,
    val exception: Exception? = null
) {
    var followed: Boolean? = null

    fun isSuccess() = status == 1 && exception == null
}
