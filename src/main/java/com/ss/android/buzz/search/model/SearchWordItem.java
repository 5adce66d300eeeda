/*
 * Search entity whose JSON key "data" is mapped by Gson onto a SearchCorrection object.
 */
package com.ss.android.buzz.search.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.search.entity.SearchCorrection;

public final class SearchWordItem extends SearchEntity {

    @SerializedName("data")
    public SearchCorrection data;
}
