/*
 * Wraps the player_detail object as liveInfo. Gson skips the transient exception.
 */
package com.ss.android.dynamic.cricket.matchdetail.model

import com.google.gson.annotations.SerializedName

data class PlayerInfoResult(
    @SerializedName("player_detail") val liveInfo: PlayerInfo? = null,
    @Transient val exception: Exception? = null
)
