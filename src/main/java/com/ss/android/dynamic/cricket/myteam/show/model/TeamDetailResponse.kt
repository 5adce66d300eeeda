/*
 * Gson model mapping the "team_detail" field to a nullable BuzzTeamModel.
 */
package com.ss.android.dynamic.cricket.myteam.show.model

import com.google.gson.annotations.SerializedName
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel

class TeamDetailResponse(
    @SerializedName("team_detail")
    val team: BuzzTeamModel? = null
)
