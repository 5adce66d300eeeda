/*
 * Gson model for a person search result: a FeedItem whose items JSON array maps to a list of
 * BuzzUser.
 */
package com.ss.android.buzz.feed.search.card.person.state;

import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.BuzzUser;
import com.ss.android.buzz.feed.data.FeedItem;

import java.util.List;

public final class PersonSearchResult extends FeedItem {

    @SerializedName("items")
    public List<BuzzUser> items;

    public PersonSearchResult() {
        super();
    }
}
