/*
 * Holds the request context for a search-word fetch: position, tab, ids and a list of group ids.
 * SuggestResponse.applySearchParams copies its fields onto groups and words.
 */
package com.ss.android.article.searchwordsdk.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchParams {
    public String type;
    public String host = "http://i.example";
    public Map<String, Object> params = new HashMap<>();
    public List<String> groupIds = new ArrayList<>();

    public String searchPosition;
    public String query;
    public String tabName;
    public String queryId;
    public String enterGroupId;
    public String businessId;
    public String searchId;

    public String tag;

    /**
     * Joins groupIds with commas and then drops the trailing comma, so ["12","34"] gives "12,34"
     * and an empty list gives an empty string.
     */
    public String joinGroupIds() {
        StringBuilder builder = new StringBuilder();
        for (String id : groupIds) {
            builder.append(id);
            builder.append(",");
        }
        if (builder.length() != 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * host is always replaced by trendingHost here, while query, queryId and searchId stay null
     * until they are set directly.
     */
    public SearchParams(String searchPosition, String tabName, String type, String enterGroupId,
                        String businessId, String trendingHost) {
        this.searchPosition = searchPosition;
        this.tabName = tabName;
        this.type = type;
        this.enterGroupId = enterGroupId;
        this.businessId = businessId;
        this.host = trendingHost;
    }
}
