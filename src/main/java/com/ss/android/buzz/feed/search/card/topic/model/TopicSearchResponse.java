/*
 * Gson model extending FeedItem that reads a SearchCorrection from the data key and a numeric id
 * from search_id.
 */
package com.ss.android.buzz.feed.search.card.topic.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.feed.data.FeedItem;
import com.ss.android.buzz.search.entity.SearchCorrection;

public final class TopicSearchResponse extends FeedItem {

    @SerializedName("data")
    public SearchCorrection data;
    @SerializedName("search_id")
    public long searchId;

    public TopicSearchResponse() {
        super();
    }
}
