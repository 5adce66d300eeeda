/*
 * Feed item whose recommended user profiles Gson reads from the items key.
 */
package com.ss.android.buzz.feed.data;

import com.google.gson.annotations.SerializedName;
import com.ss.android.bean.nativeprofile.ProfileInfoModel;

import java.util.List;

public final class RecommendUsersFeedData extends FeedItem {
    @SerializedName("items")
    public List<? extends ProfileInfoModel> recommendUsers;
}
