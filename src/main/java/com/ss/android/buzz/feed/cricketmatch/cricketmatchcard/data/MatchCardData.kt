/*
 * Pairs an id with a match that may be null.
 */
package com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.data

import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel

class MatchCardData(
    val id: String,
    val match: MatchModel.Match?
)
