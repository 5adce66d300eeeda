/*
 * Gson model of one batsman, with a player id, a name and an on-strike flag. Runs, balls, fours
 * and sixes are kept as nullable strings, not numbers.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.google.gson.annotations.SerializedName

data class LittleBatsmen(
  @SerializedName("player_id")
  val playerId: String? = null,
  @SerializedName("name")
  val name: String? = null,
  @SerializedName("isonstrike")
  val isOnStrike: Boolean? = null,
  @SerializedName("runs")
  val runs: String? = null,
  @SerializedName("balls")
  val balls: String? = null,
  @SerializedName("fours")
  val fours: String? = null,
  @SerializedName("sixes")
  val sixes: String? = null
)
