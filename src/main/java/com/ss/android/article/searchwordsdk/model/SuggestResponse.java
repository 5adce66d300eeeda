/*
 * Parsed suggestion response whose applySearchParams spreads one SearchParams onto every non-empty
 * group and its words. It also sets each word's parentGroup, so later show and click events carry
 * the request context.
 */
package com.ss.android.article.searchwordsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SuggestResponse {

    @SerializedName(value = "errno")
    public String errno;
    @SerializedName(value = "msg")
    public String msg;
    @SerializedName(value = "extra")
    public Map<String, String> extra;
    @SerializedName(value = "data")
    public List<SearchWordGroup> suggestWordsGroup;

    /**
     * Transient, so Gson never fills it, and it stays false unless applySearchParams runs on a
     * non-empty data list with msg "success".
     */
    public transient boolean success;

    public void applySearchParams(SearchParams searchParam) {
        // With no groups the method returns before success is computed, so success stays false.
        if (suggestWordsGroup == null || suggestWordsGroup.size() == 0) {
            return;
        }
        success = "success".equals(msg);
        for (SearchWordGroup wordGroup : suggestWordsGroup) {
            List<SearchWord> words = wordGroup.searchWords;
            // Empty or null word lists are skipped, which leaves that group's context fields as
            // parsed.
            if (words == null || words.size() == 0) {
                continue;
            }

            wordGroup.searchPosition = searchParam.searchPosition;
            wordGroup.tabName = searchParam.tabName;
            wordGroup.query = searchParam.query;
            wordGroup.queryId = searchParam.queryId;
            wordGroup.searchId = searchParam.searchId;
            wordGroup.enterGroupId = searchParam.enterGroupId;
            wordGroup.businessId = searchParam.businessId;

            // Fields are set directly rather than through setParentGroup, which would skip query,
            // searchId and queryId.
            for (SearchWord word : words) {
                word.type = wordGroup.type;
                word.parentGroup = wordGroup;
                word.wordsSource = wordGroup.wordsSource;
                word.searchPosition = searchParam.searchPosition;
                word.enterGroupId = searchParam.enterGroupId;
                word.tabName = searchParam.tabName;
                word.query = searchParam.query;
                word.searchId = searchParam.searchId;
                word.queryId = searchParam.queryId;
                word.businessId = searchParam.businessId;
            }
        }
    }
}
