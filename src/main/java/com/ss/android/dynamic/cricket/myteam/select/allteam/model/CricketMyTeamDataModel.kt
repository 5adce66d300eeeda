/*
 * One page of the team list as parsed by Gson; every field has a default, so Kotlin emits a no-arg
 * constructor and missing keys leave cursor 0, hasMore false and null data.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.model

import com.google.gson.annotations.SerializedName
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel

data class CricketMyTeamDataModel(@SerializedName("cursor") var cursor: Long? = 0,
                                    @SerializedName("has_more") var hasMore: Boolean? = false,
                                    @SerializedName("team_list") var data: List<BuzzTeamModel>? = null,
                                var exception: Exception? = null)
