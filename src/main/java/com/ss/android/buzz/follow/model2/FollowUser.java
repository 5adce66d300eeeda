/*
 * Gson model of a user with an id, name, avatar URL, service type and author info kept as a raw
 * string.
 */
package com.ss.android.buzz.follow.model2;

import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.BuzzCodeChecks;
import com.ss.android.buzz.UserAuthorInfo;

public final class FollowUser implements BuzzCodeChecks {
    @SerializedName("user_auth_info")
    public String authorInfoStr;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("service_type")
    public int serviceType;
    /**
     * Has no SerializedName, so Gson matches it to a userAuthorInfo key.
     */
    public UserAuthorInfo userAuthorInfo;
    @SerializedName("user_id")
    public long uid;
}
