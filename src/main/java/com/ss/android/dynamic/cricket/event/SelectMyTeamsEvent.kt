/*
 * Analytics event select_my_teams, where select_num is an Int serialized as a JSON number beside
 * the string show_stage.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class SelectMyTeamsEvent(
    @JvmField @SerializedName("show_stage") val showStage: String,
    @JvmField @SerializedName("select_num") val selectNum: Int
) : V3Event() {
    override fun getTagName(): String {
        return "select_my_teams"
    }
}
