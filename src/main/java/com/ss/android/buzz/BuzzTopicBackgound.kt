/*
 * Gson-mapped topic background holding a forum id, cover image and link, plus mutable JVM-static
 * column width and row height for topics.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

data class BuzzTopicBackground(
    @SerializedName("forum_id") val forumId: Long? = 0,
    @SerializedName("cover") val image: BzImage? = null,
    @SerializedName("link") val link: String? = ""
) {
    companion object {
        @JvmField
        var topicColumnWidth = 36
        @JvmField
        var topicRowHeight = 138
    }
}
