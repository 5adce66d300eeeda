/*
 * Holds one page of comment likers with the total like count, the paging cursor and whether more
 * pages exist. parse builds it from a response's data object, and the same mutable instance is
 * also used to accumulate pages.
 */
package com.ss.android.buzz.comment.likes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ss.android.buzz.comment.list.response.LikeUser;

public final class LikeList {

    /**
     * Receives a copy of the given list's elements and stays mutable, so callers can keep
     * appending later pages.
     */
    public final List<LikeUser> users = new ArrayList<>();
    public final int diggCount;
    public int cursor;
    public boolean hasMore;

    public LikeList(List<LikeUser> list, int diggCount, int cursor, boolean hasMore) {
        if (list != null) {
            this.users.addAll(list);
        }
        this.diggCount = diggCount;
        this.hasMore = hasMore;
        this.cursor = cursor;
    }

    /**
     * The empty instance starts with hasMore true, so a list that has not loaded yet is treated as
     * having more to come.
     */
    public LikeList() {
        this(null, 0, 0, true);
    }

    /**
     * getInt, getBoolean, getString and getLong throw JSONException when a key is missing; only
     * user_auth_info is optional and falls back to an empty string.
     */
    public static LikeList parse(JSONObject jSONObject) throws JSONException {
        int diggCount = jSONObject.getInt("digg_count");
        boolean hasMore = jSONObject.getBoolean("has_more");
        int cursor = jSONObject.getInt("cursor");
        JSONArray jSONArray = jSONObject.getJSONArray("diggs");
        List<LikeUser> arrayList = new ArrayList<>();
        for (int i3 = 0; i3 < jSONArray.length(); i3++) {
            JSONObject digg = jSONArray.getJSONObject(i3);
            arrayList.add(new LikeUser(digg.getLong("user_id"), digg.getString("user_name"), digg.getString("user_profile_image_url"), digg.getBoolean("user_verified"), digg.optString("user_auth_info", ""), digg.getBoolean("has_followed"), digg.getLong("fan_count")));
        }
        return new LikeList(arrayList, diggCount, cursor, hasMore);
    }
}
