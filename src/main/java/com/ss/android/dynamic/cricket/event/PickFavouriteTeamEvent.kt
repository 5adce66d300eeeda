/*
 * Analytics event pick_favourite_team, carrying show_stage and team_id as the JSON keys set by
 * @SerializedName.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class PickFavouriteTeamEvent(
    @JvmField @SerializedName("show_stage") val showStage: String,
    @JvmField @SerializedName("team_id") val teamId: String
) : V3Event() {
    override fun getTagName(): String {
        return "pick_favourite_team"
    }
}
