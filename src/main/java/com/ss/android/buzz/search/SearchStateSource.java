package com.ss.android.buzz.search;

import androidx.lifecycle.p;

import com.ss.android.buzz.search.entity.SearchEntityConstants;
import com.ss.android.buzz.search.entity.SearchParams;

/**
 * Exposes history and recommendations as p values, plus a read-write search id.
 */
public interface SearchStateSource {
    p<SearchEntityConstants> getHistoryItems();

    p<SearchParams> getRecommendations();

    long getSearchId();

    void setSearchId(long searchId);
}
