/*
 * Gson-mapped scoreboard snapshot for the batting side, holding score fields as strings plus
 * nested batsmen and bowler lists.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.google.gson.annotations.SerializedName

data class Summary(
  @SerializedName("score") val score: String? = null,
  @SerializedName("batting_team_name") val battingTeamName: String? = null,
  @SerializedName("over") val over: String? = null,
  @SerializedName("runs") val runs: List<Int>? = null,
  @SerializedName("run_total") val runTotal: String? = null,
  @SerializedName("wickets") val wickets: String? = null,
  @SerializedName("batsmen") val batsmen: List<LittleBatsmen>? = null,
  @SerializedName("bowlers") val bowlers: List<LittleBowler>? = null
)
