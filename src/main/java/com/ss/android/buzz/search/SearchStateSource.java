package com.ss.android.buzz.search;

import androidx.lifecycle.MutableLiveData;

import com.ss.android.buzz.search.entity.SearchEntityConstants;
import com.ss.android.buzz.search.entity.SearchParams;

/**
 * Exposes history and recommendations as MutableLiveData values, plus a read-write search id.
 */
public interface SearchStateSource {
    MutableLiveData<SearchEntityConstants> getHistoryItems();

    MutableLiveData<SearchParams> getRecommendations();

    long getSearchId();

    void setSearchId(long searchId);
}
