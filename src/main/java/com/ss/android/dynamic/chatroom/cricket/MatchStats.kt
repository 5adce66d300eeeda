/*
 * Gson-mapped match statistics attached to a Talk: an over label, an integer type code and a
 * nested Summary.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.google.gson.annotations.SerializedName

data class MatchStats(
  @SerializedName("over") val over: String? = null,
  @SerializedName("type") val type: Int? = null,
  @SerializedName("summary") val summary: Summary? = null
)
