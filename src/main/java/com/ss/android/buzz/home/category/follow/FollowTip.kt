/*
 * Gson model of a tip text and its type, defaulting to null and 0.
 */
package com.ss.android.buzz.home.category.follow

import com.google.gson.annotations.SerializedName

class FollowTip(
        @SerializedName("tip")
        val tip : String? = null,
        @SerializedName("tip_type")
        val tipType : Int = 0
) {
    companion object
}
