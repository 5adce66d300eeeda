/*
 * Holds a poll as parsed by Gson: its question text, options array, status, selection limit, total
 * vote count and two vote flags. Every field has a non-null default except text and options.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

class Poll(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("options")
    var options: Array<PollOption>? = null,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("max_selection")
    var maxSelection: Int = 0,
    @SerializedName("total_count")
    var totalCount: Int = 0,
    @SerializedName("voted_before") // HAS Voted Before
    var votedBefore: Boolean = false,
    @SerializedName("voted")
    var voted: Boolean = false
) {
    companion object
}
