/*
 * Gson model for a team list: the home team, the followed teams and a more-pages flag, all
 * nullable and null by default.
 */
package com.ss.android.dynamic.cricket.myteam.show.model

import com.google.gson.annotations.SerializedName
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel

class MyTeamListResponse(
    @SerializedName("home_team")
    val hometeam: BuzzTeamModel? = null,
    @SerializedName("teams")
    val followTeams: List<BuzzTeamModel>? = null,
    @SerializedName("hasmore")
    val hasMore: Boolean? = null,
    @Transient
    var error: Exception? = null
)
