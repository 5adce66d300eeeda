/*
 * Gson model mapping the items JSON array to a list of FollowUser.
 */
package com.ss.android.buzz.follow.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class FollowListResponse {
    @SerializedName("items")
    public ArrayList<FollowUser> items;
}
