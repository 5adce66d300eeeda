/*
 * Holds the outcome of posting a comment (a returned comment, an error or a status code) and gives
 * a success test, an error text and value equality over all three fields.
 */
package com.ss.android.buzz.comment.list

import com.ss.android.buzz.comment.base.Comment
import com.ss.android.utils.getErrorCode2

class WriteCommentResp(
    val comment: Comment? = null,
    val error: Throwable? = null,
    val status: Int = 0
) {
    /**
     * The status checked here is the comment's own; the outer status only feeds statusKey and
     * equality.
     */
    fun isSuccess() = comment != null && comment.status == 0 && error == null

    fun errorMessage() = error?.let {
        it.getErrorCode2()
    } ?: "success"

    fun statusKey() = "status_$status"

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            return other is WriteCommentResp && this.comment == other.comment && this.error == other.error && this.status == other.status
        }
        return true
    }

    override fun hashCode(): Int = 31 * (31 * (comment?.hashCode() ?: 0) + (error?.hashCode() ?: 0)) + status

    override fun toString(): String {
        return "WriteCommentResp(comment=" + this.comment + ", e=" + this.error + ", status=" + this.status + ")"
    }
}
