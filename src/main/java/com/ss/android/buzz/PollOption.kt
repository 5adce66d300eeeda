/*
 * A data class for one poll option's id, text, selection state and vote count, as read by Gson.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

data class PollOption(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("text")
    var text: String = "",
    @SerializedName("selected")
    var selected: Boolean = false,
    @SerializedName("count")
    var count: Int = 0
)
