/*
 * Search entity whose JSON key "data" is mapped by Gson onto a BuzzTopic.
 */
package com.ss.android.buzz.search.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.BuzzTopic;

public final class SearchResultItem extends SearchEntity {

    @SerializedName("data")
    public BuzzTopic data;
}
