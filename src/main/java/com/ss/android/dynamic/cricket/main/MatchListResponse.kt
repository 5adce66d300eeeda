/*
 * Holds a match list reply read by Gson. matches and count map to the JSON keys "matches" and
 * "count", and timestamp maps by its field name. error is @Transient, which makes the JVM field
 * transient, so Gson skips it.
 */
package com.ss.android.dynamic.cricket.main

import com.google.gson.annotations.SerializedName
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import kotlin.jvm.Transient

class MatchListResponse {
    @SerializedName("matches")
    var matches: List<MatchModel.Match>? = null

    @SerializedName("count")
    var count: Int? = null

    var timestamp: Long? = null

    @Transient
    var error: Exception? = null

    /**
     * The no-argument constructor leaves matches and count null and sets timestamp to 0 and error
     * to null.
     */
    constructor() : this(null, null, null, 0)

    // Count and matches are filled in by deserialization only
    constructor(pCount: Int? = null, pMatches: List<MatchModel.Match>? = null, pError: Exception? = null, pTimestamp: Long? = 0) {
        error = pError
        timestamp = pTimestamp
    }
}
