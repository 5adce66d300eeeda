/*
 * Gson-mapped record of one bowler's figures. Every field is nullable and defaults to null, so any
 * JSON key that is missing stays null.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.google.gson.annotations.SerializedName

/**
 * Overs, maidens, runs and wickets arrive as strings, not numbers, so any arithmetic on them needs
 * parsing first.
 */
data class LittleBowler(
  @SerializedName("player_id") val playerId: String? = null,
  @SerializedName("name") val name: String? = null,
  @SerializedName("isonstrike") val isOnStrike: Boolean? = null,
  @SerializedName("overs") val overs: String? = null,
  @SerializedName("maidens") val maidens: String? = null,
  @SerializedName("runs") val runs: String? = null,
  @SerializedName("wickets") val wickets: String? = null
)
