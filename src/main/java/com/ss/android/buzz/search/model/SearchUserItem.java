/*
 * Search entity whose JSON key "data" is mapped by Gson onto a BuzzUser.
 */
package com.ss.android.buzz.search.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.BuzzUser;

public final class SearchUserItem extends SearchEntity {

    @SerializedName("data")
    public BuzzUser data;
}
