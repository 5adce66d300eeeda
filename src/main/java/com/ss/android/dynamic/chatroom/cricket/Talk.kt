/*
 * Gson-mapped single chat message holding an id, publish time, type code, text or image, optional
 * match stats and an author.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage

data class Talk(
  @SerializedName("id") val talkId: String? = null,
  @SerializedName("publish_time") val publishTime: Long? = null,
  @SerializedName("type") val type: Long? = null,
  @SerializedName("text") val text: String? = null,
  @SerializedName("image") val image: BzImage? = null,
  @SerializedName("match_stats") val matchStats: MatchStats? = null,
  @SerializedName("author") val author: ChatAuthor? = null
)
