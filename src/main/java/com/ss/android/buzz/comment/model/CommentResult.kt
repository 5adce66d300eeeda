package com.ss.android.buzz.comment.model

import com.google.gson.annotations.SerializedName

class CommentResult(
    status: Int = 0,
    forumId: Long = 0,
    val error: Throwable? = null
) {
    // The constructor's status and forumId are not used; both fields start at 0.
    @SerializedName("status")
    val status: Int = 0
    @SerializedName("forum_id")
    val forumId: Long = 0

    /**
     * Computed once at construction from status and error.
     */
    val success =
        this.status == 0 && this.error == null
}
