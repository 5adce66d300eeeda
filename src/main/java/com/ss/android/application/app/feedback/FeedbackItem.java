package com.ss.android.application.app.feedback;

import org.json.JSONObject;

/**
 * One message of the feedback conversation: the user's own (type 0) or the support's reply and
 * tip (types 1 and 2). createTime is in seconds; cursor orders the conversation.
 */
public final class FeedbackItem {
    public final long id;
    public long cursor;
    public int type;
    public int status;
    public long createTime;
    public String content;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public String avatarUrl;
    /** The JSON the item was read from, kept to store it again. */
    public JSONObject json = new JSONObject();

    public FeedbackItem(long id) {
        this.id = id;
    }

    public void parseFrom(JSONObject json) {
        this.json = json;
        cursor = json.optLong("timestamp", id);
        type = json.optInt("type", 0);
        status = json.optInt("status", 0);
        createTime = json.optLong("pub_date", cursor);
        content = json.optString("content", null);
        imageUrl = json.optString("image_url", null);
        imageWidth = json.optInt("image_width", 0);
        imageHeight = json.optInt("image_height", 0);
        avatarUrl = json.optString("avatar_url", null);
    }
}
