package com.ss.android.buzz.comment.likes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ss.android.buzz.comment.list.response.LikeUser;

/**
 * One list of likers plus paging state. cursor and hasMore are overwritten in place when later
 * pages arrive.
 */
public final class LikeList {

    public final List<LikeUser> users = new ArrayList<>();
    public final int diggCount;
    public int cursor;
    public boolean hasMore;

    public LikeList(List<LikeUser> list, int i, int i2, boolean z) {
        // A null list leaves the page empty.
        if (list != null) {
            this.users.addAll(list);
        }
        this.diggCount = i;
        this.hasMore = z;
        this.cursor = i2;
    }

    public LikeList() {
        // Starts with hasMore true so that a first page is expected.
        this(null, 0, 0, true);
    }

    public static LikeList parse(JSONObject jSONObject) throws JSONException {
        // Missing required keys throw JSONException. Only user_auth_info is optional and defaults
        // to an empty string.
        int i = jSONObject.getInt("digg_count");
        boolean z = jSONObject.getBoolean("has_more");
        int i2 = jSONObject.getInt("cursor");
        JSONArray jSONArray = jSONObject.getJSONArray("diggs");
        List<LikeUser> arrayList = new ArrayList<>();
        for (int i3 = 0; i3 < jSONArray.length(); i3++) {
            JSONObject jSONObject2 = jSONArray.getJSONObject(i3);
            arrayList.add(new LikeUser(jSONObject2.getLong("user_id"), jSONObject2.getString("user_name"), jSONObject2.getString("user_profile_image_url"), jSONObject2.getBoolean("user_verified"), jSONObject2.optString("user_auth_info", ""), jSONObject2.getBoolean("has_followed"), jSONObject2.getLong("fan_count")));
        }
        return new LikeList(arrayList, i, i2, z);
    }
}
