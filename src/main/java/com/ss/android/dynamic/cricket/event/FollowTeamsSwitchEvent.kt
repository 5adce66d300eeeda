/*
 * Analytics event follow_teams_switch, with one field serialized under the key team_id.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class FollowTeamsSwitchEvent(
    @JvmField @SerializedName("team_id") val teamId: String
) : V3Event() {
    override fun getTagName(): String {
        return "follow_teams_switch"
    }
}
