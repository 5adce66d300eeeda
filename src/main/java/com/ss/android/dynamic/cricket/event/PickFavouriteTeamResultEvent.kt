/*
 * Analytics event pick_favourite_team_result, carrying show_stage, team_id and result under the
 * keys Gson takes from @SerializedName.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class PickFavouriteTeamResultEvent(
    @JvmField @SerializedName("show_stage") val showStage: String,
    @JvmField @SerializedName("team_id") val teamId: String,
    @JvmField @SerializedName("result") val result: String
) : V3Event() {
    override fun getTagName(): String {
        return "pick_favourite_team_result"
    }
}
