/*
 * Declares storage of match card data: bulk insert, delete all, and read all.
 */
package com.ss.android.buzz.db;

import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.data.MatchCardData;

import java.util.List;

public interface CricketMatchDao {
    void insertMatches(List<MatchCardData> matchCardData);

    void deleteMatches();

    List<MatchCardData> getMatches();
}
