package com.ss.android.buzz.search;

import androidx.lifecycle.MutableLiveData;

import com.ss.android.buzz.search.entity.SearchKeyword;
import com.ss.android.buzz.search.entity.SearchParams;
import com.ss.android.framework.statistic.event.V3Event;

import java.util.ArrayList;

public interface SearchViewModelSource {
    MutableLiveData<String> getHint();

    MutableLiveData<String> getKeyword();

    MutableLiveData<SearchParams> getResults();

    MutableLiveData<SearchKeyword> getResultState();

    MutableLiveData<ArrayList<V3Event>> getStatistics();

    /**
     * Loading state is a boxed Boolean inside MutableLiveData, so a null value must be handled.
     */
    MutableLiveData<Boolean> isLoading();

    void reportEvent(V3Event event, String tag);
}
