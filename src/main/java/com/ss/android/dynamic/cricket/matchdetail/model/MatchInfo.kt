/*
 * Gson model of a match list, holding count and matches. The transient exception is skipped by
 * Gson and carries a local failure.
 */
package com.ss.android.dynamic.cricket.matchdetail.model

import com.google.gson.annotations.SerializedName
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel

data class MatchInfo(
    @SerializedName("count") val count: Int? = null,
    @SerializedName("matches") val matches: List<MatchModel.Match>? = null,
    @Transient val exception: Exception? = null){
    companion object
}
