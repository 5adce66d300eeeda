/*
 * Feed item that Gson fills from JSON, mapping the items array into a list of ProfileInfoModel.
 */
package com.ss.android.buzz.userrecommend.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.bean.nativeprofile.ProfileInfoModel;
import com.ss.android.buzz.feed.data.FeedItem;

import java.util.List;

public final class RecommendUserResponse extends FeedItem {

    /**
     * The field stays null when the JSON has no items key.
     */
    @SerializedName("items")
    public List<? extends ProfileInfoModel> recommendUsers;

    public RecommendUserResponse() {
        super();
    }
}
