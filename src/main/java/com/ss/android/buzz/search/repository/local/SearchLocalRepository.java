/*
 * Contract for local search storage that reads and writes hot words in two shapes, a list of
 * BuzzHotWordsData and a single BuzzHotWordsDataV2 object, and also saves a search response.
 */
package com.ss.android.buzz.search.repository.local;

import com.ss.android.buzz.search.model.SearchResponseBase;
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData;
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2;

import java.util.List;

public interface SearchLocalRepository {
    List<BuzzHotWordsData> getHotWords();

    BuzzHotWordsDataV2 getHotWordsV2();

    void saveHotWords(List<BuzzHotWordsData> list);

    void saveHotWordsV2(BuzzHotWordsDataV2 hotWordsData);

    void saveSearchResult(SearchResponseBase searchResponseBase);
}
