package com.ss.android.buzz.search;

import androidx.lifecycle.p;

import com.ss.android.buzz.search.entity.SearchKeyword;
import com.ss.android.buzz.search.entity.SearchParams;
import com.ss.android.framework.statistic.event.V3Event;

import java.util.ArrayList;

public interface SearchViewModelSource {
    p<String> getHint();

    p<String> getKeyword();

    p<SearchParams> getResults();

    p<SearchKeyword> getResultState();

    p<ArrayList<V3Event>> getStatistics();

    /**
     * Loading state is a boxed Boolean inside p, so a null value must be handled.
     */
    p<Boolean> isLoading();

    void reportEvent(V3Event event, String tag);
}
