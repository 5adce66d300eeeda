/*
 * Gson model of a chat fetch result, holding talks, paging offset, refresh interval and status
 * code. Two transient fields carry client-side state.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.google.gson.annotations.SerializedName

data class ChatResponse(
  @SerializedName("live_id")
  val liveId: String? = null,
  @SerializedName("update_offset")
  var updateOffset: Int? = null,
  @SerializedName("refresh_interval")
  var refreshInterval: Long? = null,
  @SerializedName("status_code")
  var statusCode: Int? = null,
  @SerializedName("talks")
  var talks: List<Talk> ? = null,
  @SerializedName("has_more")
  var hasMore: Boolean ? = null,
  @SerializedName("comment_language")
  var commentLanguage: String ? = null,
  @Transient
  var isNew: Boolean = false,
  @Transient
  val exception: Exception? = null
) {
  var isLoaded: Boolean = false
  /**
   * Only a status code of exactly 0 counts as success. A null or any other code returns false.
   */
  fun isSuccess(): Boolean {
    this.statusCode?.let {
      if (it == 0) {
        return true
      }
    }
    return false
  }
}
