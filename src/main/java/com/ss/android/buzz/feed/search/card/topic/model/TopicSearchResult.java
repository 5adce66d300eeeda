/*
 * Gson model for a topic search result: a FeedItem whose items JSON array maps to a list of
 * BuzzTopic.
 */
package com.ss.android.buzz.feed.search.card.topic.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.BuzzTopic;
import com.ss.android.buzz.feed.data.FeedItem;

import java.util.List;

public final class TopicSearchResult extends FeedItem {

    @SerializedName("items")
    public List<BuzzTopic> items;

    public TopicSearchResult() {
        super();
    }
}
