/*
 * Holds one rich-content span (a type, a start and a length) with optional forum id, URL preview
 * and mentioned user id, mapped to JSON keys through Gson SerializedName annotations.
 */
package com.ss.android.article.ugc.bean

import com.google.gson.annotations.SerializedName

class PureRichContent(
  @SerializedName("type") val type: Int,
  @SerializedName("start") val start: Int,
  @SerializedName("length") val length: Int,
  @SerializedName("forum_id") var forumId: Long? = null,
  @SerializedName("url_preview") val urlPreviewInfoInPost: ShareLink? = null,
  @SerializedName("mention_user_id") val mention_user_id: Long? = null
) {
  override fun toString(): String {
    return "PureRichContent(type=$type, start=$start, length=$length, forumId=$forumId, " +
      "urlPreviewInfoInPost=$urlPreviewInfoInPost, mention_user_id=$mention_user_id)"
  }
}
