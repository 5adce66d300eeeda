/*
 * Holds what the vote dialog shows and shares: title, content, share text, URL and image, plus
 * score and topic id and name, mapped from the serialized JSON names. Every field is nullable;
 * score and topicId default to 0 and the rest default to null.
 */
package com.ss.android.dynamic.supertopic.topicvote.dialog.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage

data class VoteDialogModel(
        @SerializedName(value = "title")
        val title: String? = null,
        @SerializedName(value = "content")
        val content: String? = null,
        @SerializedName(value = "score")
        val score: Int? = 0,
        @SerializedName(value = "share_content")
        val shareContent: String? = null,
        @SerializedName(value = "share_url")
        val shareUrl: String? = null,
        @SerializedName(value = "share_img")
        val shareImg: BzImage? = null,
        @SerializedName(value = "forum_id")
        var topicId: Long? = 0,
        @SerializedName(value = "forum_name")
        var topicName: String? = null
)
