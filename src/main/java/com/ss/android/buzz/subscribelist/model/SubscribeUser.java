/*
 * Gson model for a subscribed user; each field is filled from the JSON key named in its
 * annotation.
 */
package com.ss.android.buzz.subscribelist.model;

import com.google.gson.annotations.SerializedName;

public final class SubscribeUser {
    @SerializedName("user_id")
    public Long user_id;
    @SerializedName("name")
    public String name;
    @SerializedName("user_auth_info")
    public String user_auth_info;
    @SerializedName("description")
    public String description;
    @SerializedName("icon_url")
    public String icon_url;

    @SerializedName("pendant")
    public String pendant;


    @SerializedName("is_following")
    public Long is_following;
    @SerializedName("is_followed")
    public Long is_followed;
    /**
     * As a primitive long, this is 0 when the key is absent, never null.
     */
    @SerializedName("live_room_id")
    public long mLiveRoomId;

    @SerializedName("hide_follow_button")
    public Long hide_follow_button;

    /**
     * Returns true for any nonzero room id; for example, 0 means no live room.
     */
    public final boolean hasLiveRoom() {
        return mLiveRoomId != 0L;
    }
}
