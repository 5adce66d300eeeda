/*
 * Gson-mapped description of one live chat room: its id, numeric status and type codes, title, VIP
 * authors with a description, talk and view counters, and start and end times.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.google.gson.annotations.SerializedName

/**
 * Counters and times are strings, so callers must parse them before comparing or sorting.
 */
data class LiveInfo(
  @SerializedName("live_id") val liveId: String? = null,
  @SerializedName("status") val status: Int? = null,
  @SerializedName("type") val type: Int? = null,
  @SerializedName("title") val title: String? = null,
  @SerializedName("vips") val vips: List<ChatAuthor>? = null,
  @SerializedName("vip_description") val vipDescription: String? = null,
  @SerializedName("talk_count") val talkCount: String? = null,
  @SerializedName("views_count") val viewsCount: String? = null,
  @SerializedName("start_time") val startTime: String? = null,
  @SerializedName("end_time") val endTime: String? = null
) {
  /**
   * The empty companion object lets extension functions be declared on LiveInfo itself.
   */
  companion object {}
}
