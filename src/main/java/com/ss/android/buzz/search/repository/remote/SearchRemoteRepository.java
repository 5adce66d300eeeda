package com.ss.android.buzz.search.repository.remote;

import com.ss.android.buzz.search.entity.BuzzSearchBarWord;
import com.ss.android.buzz.search.model.SearchResponseBase;
import com.ss.android.buzz.search.model.SuggestResponse;
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData;
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Callers fetch hot words in either the list form or the V2 form, by separate calls.
 */
public interface SearchRemoteRepository {
    BuzzHotWordsDataV2 getHotWordsV2(String str);

    List<BuzzHotWordsData> getHotWords(String str);

    HashMap<String, ArrayList<BuzzSearchBarWord>> getSearchBarWords();

    /**
     * All nine arguments are positional and mostly String, so swapping two still compiles; keep
     * call sites in this order.
     */
    SuggestResponse searchTopics(String str, String str2, String str3, String str4, String str5, Long l, String str6, String str7, String str8);

    SearchResponseBase searchUsers(String str, String str2, String str3);
}
