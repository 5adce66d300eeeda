/*
 * Contract for search calls backed by a remote source. It fetches hot words in the list and V2
 * forms for a trace id, and search-bar words as lists grouped under string keys. It also returns
 * topic suggestions and a user search response.
 */
package com.ss.android.buzz.search.repository.remote;

import com.ss.android.buzz.search.entity.BuzzSearchBarWord;
import com.ss.android.buzz.search.model.SearchResponseBase;
import com.ss.android.buzz.search.model.SuggestResponse;
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData;
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface SearchRemoteRepository {
    BuzzHotWordsDataV2 getHotWordsV2(String traceId);

    List<BuzzHotWordsData> getHotWords(String traceId);

    HashMap<String, ArrayList<BuzzSearchBarWord>> getSearchBarWords();

    /**
     * songId is the only boxed parameter, so callers can pass null for it; the other values are
     * plain Strings.
     */
    SuggestResponse searchTopics(String word, String searchTab, String sugSearchId, String traceId, String sugSearchFrom, Long songId, String effectList, String pageId, String pageType);

    SearchResponseBase searchUsers(String traceId, String pageId, String pageType);
}
