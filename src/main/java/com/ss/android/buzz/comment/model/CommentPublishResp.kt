/*
 * Parses a publish-comment server response string into a success flag, message, comment id and
 * status tag, falling back to defaults when fields are missing or parsing fails.
 */
package com.ss.android.buzz.comment.model

import com.ss.android.utils.getErrorCode2
import org.json.JSONObject

class CommentPublishResp(resp: String) {

    val success: Boolean
    val message: String
    val type: String
    val commentId: Long
    val statusTag: String

    init {
        var status = 0
        var message = ""
        var successful = false
        var commentId: Long = 0
        try {
            val jso = JSONObject(resp)
            val topMessage = jso.getString("message")
            val data = jso.getJSONObject("data")
            // Success needs the top-level message "success" and a data status of 0; for example,
            // status 3 gives success false, the server's data message and statusTag "status_3".
            if ("success" == topMessage && data != null) {
                message = data.getString("message")
                status = data.getInt("status")
                successful = status == 0
                if (successful) {
                    message = "success"
                }
                try {
                    // A missing comment_id is ignored and leaves commentId at 0, even on success.
                    commentId = data.getLong("comment_id")
                } catch (e: Exception) {
                }
            } else {
                message = "unknown"
            }
        } catch (e: Exception) {
            // Any parse error, such as a missing top-level key, gives success false and statusTag
            // "status_0", the same tag as a success, with the error code as message.
            message = e.getErrorCode2() ?: ""
            status = 0
        }
        this.success = successful
        this.message = message
        type = "publish"
        this.commentId = commentId
        statusTag = "status_$status"
    }
}
