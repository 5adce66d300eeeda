/*
 * Receives the match card that TalkLoader fetches before each page of talks.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.talks

import com.ss.android.dynamic.cricket.matchdetail.model.MatchInfo

interface TalkLoadListener {
    fun onMatchDetail(card: MatchInfo?)
}
