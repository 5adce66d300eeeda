/*
 * A group of suggested words parsed from the suggestion response, plus context that
 * SuggestResponse.applySearchParams stamps on later. Gson skips transient fields, so those are
 * never read from JSON.
 */
package com.ss.android.article.searchwordsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class SearchWordGroup {

    @SerializedName(value = "words")
    public List<SearchWord> searchWords = new ArrayList<>();
    @SerializedName(value = "type")
    public String type;

    @SerializedName(value = "source")
    public String wordsSource;
    /**
     * Zero means no cap when SearchWord.show counts the words for trending_show.
     */
    @SerializedName(value = "limit")
    public int limit;

    @SerializedName(value = "search_id")
    public transient String searchId; // from SearchParam

    @SerializedName(value = "query")
    public transient String query; // from SearchParam
    @SerializedName(value = "query_id")
    public transient String queryId; // from SearchParam

    @SerializedName(value = "search_position")
    public String searchPosition; // from SearchParam
    @SerializedName(value = "tab_name")
    public transient String tabName; // from SearchParam
    @SerializedName(value = "enter_group_id")
    public transient String enterGroupId; // from SearchParam
    @SerializedName(value = "business_id")
    public String businessId; // from SearchParam


    /**
     * The first shown word sets this, so the group-level event is logged once per group object.
     */
    public boolean shown = false; // for log usage
}
