/*
 * Gson model of one interaction notification. Each field binds to the snake_case JSON key named in
 * its SerializedName, and nested types hold the acting user and the media thumbnail.
 */
package com.ss.android.buzz.notificationinteract.model;

import com.google.gson.annotations.SerializedName;

public final class InteractNotification {
    @SerializedName("msg_id")
    public Long msgId = 0L;
    @SerializedName("type")
    public Integer type = 0;
    @SerializedName("user")
    public UserInfo user;
    @SerializedName("content")
    public String content;
    @SerializedName("icon_type")
    public Integer iconType = 0;
    @SerializedName("content_media")
    public ContentMediaInfo contentMedia;
    @SerializedName("link")
    public String link;
    @SerializedName("create_time")
    public Long createTime = 0L;
    /**
     * A primitive long, so it stays 0 when the key is absent and can never be null.
     */
    @SerializedName("status")
    public long status;
    @SerializedName("log_pb")
    public String logPb;

    public static final class ContentMediaInfo {
        @SerializedName("ref_thumb_url")
        public String refThumbUrl;
    }

    public static final class UserInfo {
        @SerializedName("link")
        public String link;
        @SerializedName("has_follow")
        public Boolean hasFollowed;
        @SerializedName("screen_name")
        public String screenName;
        @SerializedName("avatar_url")
        public String avatarUrl;
        @SerializedName("user_id")
        public Long userId;
        /**
         * Filled from the user_auth_info key, whatever the field name suggests.
         */
        @SerializedName("user_auth_info")
        public String userVerify;
    }
}
