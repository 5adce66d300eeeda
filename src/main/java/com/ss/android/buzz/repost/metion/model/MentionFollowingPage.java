/*
 * Immutable Gson-bound page of followed users. It holds the "data" list, the "cursor" value and
 * the "has_more" flag, and all three are final and assigned once by the constructor.
 */
package com.ss.android.buzz.repost.metion.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MentionFollowingPage {
    @SerializedName("cursor")
    public final long cursor;
    @SerializedName("data")
    public final List<BuzzFollowingUser> followingList;
    @SerializedName("has_more")
    public final boolean hasMore;

    public MentionFollowingPage(long cursor, boolean hasMore, List<BuzzFollowingUser> followingList) {
        this.cursor = cursor;
        this.hasMore = hasMore;
        this.followingList = followingList;
    }
}
