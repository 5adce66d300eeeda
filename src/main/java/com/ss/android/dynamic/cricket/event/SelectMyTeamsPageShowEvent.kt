/*
 * Analytics event select_my_teams_page_show, with one field serialized under the key show_stage.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class SelectMyTeamsPageShowEvent(
    @JvmField @SerializedName("show_stage") val showStage: String
) : V3Event() {
    override fun getTagName(): String {
        return "select_my_teams_page_show"
    }
}
