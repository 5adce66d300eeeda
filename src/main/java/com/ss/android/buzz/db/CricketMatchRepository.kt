/*
 * Sends each CricketMatchDao call to the match DAO of the current user's database. It calls
 * BuzzDb.getInstance() on every call, so after a user switch later calls reach the new file.
 */
package com.ss.android.buzz.db

import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.data.MatchCardData

class CricketMatchRepository : CricketMatchDao {
    override fun insertMatches(dataList: List<MatchCardData>) {
        BuzzDb.getInstance().getMatchCardDao().insertMatches(dataList)
    }

    override fun deleteMatches() {
        return BuzzDb.getInstance().getMatchCardDao().deleteMatches()
    }

    override fun getMatches(): List<MatchCardData> {
        return BuzzDb.getInstance().getMatchCardDao().getMatches()
    }
}
