/*
 * Carries either a parsed live_info or a failure; Gson skips the @Transient exception field.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.google.gson.annotations.SerializedName

data class LiveInfoResult(
  @SerializedName("live_info") val liveInfo: LiveInfo? = null,
  @Transient val exception: Exception? = null
)
