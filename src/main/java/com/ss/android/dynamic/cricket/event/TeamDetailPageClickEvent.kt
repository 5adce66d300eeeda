/*
 * Analytics event team_detail_page_click, carrying position and team_id as the JSON keys set by
 * @SerializedName.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class TeamDetailPageClickEvent(
    @JvmField @SerializedName("position") val position: String,
    @JvmField @SerializedName("team_id") val teamId: String
) : V3Event() {
    override fun getTagName(): String {
        return "team_detail_page_click"
    }
}
