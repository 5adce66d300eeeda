/*
 * Describes one user action on articles and turns it into the JSON objects that the network code
 * posts. An action carries either one item, serialized by toJson, or a list in items, serialized
 * one by one with toGroupJson or toActionJson. Each serializer returns null when actionType is
 * empty, the item is null, or building the JSON fails. timeMillis is taken at construction and
 * sent in seconds.
 */
package com.ss.android.application.app.batchaction;

import android.text.TextUtils;

import com.ss.android.coremodel.SharePlatform;
import com.ss.android.coremodel.SpipeItem;
import com.ss.android.detailaction.DetailActionEvent;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BatchAction {

    public final long actionId;
    public final String actionType;
    public final SpipeItem item; // 有可能有，有可能为空
    /**
     * Filled after construction; run reads it for a batch send only when item is null.
     */
    public List<SpipeItem> items;
    public final List<SharePlatform> tags;
    public List<Integer> reasons; // dislike
    public long timeMillis;
    public long startTime;

    public String source;

    public int position;
    public int diggCount = -1;
    public int buryCount = -1;

    public int likeCount = -1;
    public int repinCount = -1;

    public boolean sending;
    public boolean selectAll;

    public int commentCount = -1;

    /**
     * Produces {"id": groupId}; actionType is checked but not written, so only the item's group id
     * reaches the payload.
     */
    public final String toGroupJson(SpipeItem item) {
        if (!StringUtils.isEmpty(actionType) && item != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("id", item.mGroupId);
                return object.toString();
            } catch (Exception error) {
                // Ignored
            }
        }

        return null;
    }

    public final String toActionJson(SpipeItem item) {
        if (!StringUtils.isEmpty(actionType) && item != null) {
            try {
                JSONObject object = new JSONObject();
                // Milliseconds become whole seconds by integer division, so 12345 becomes 12.
                object.put("time", timeMillis / 1000);
                object.put("action_type", actionType);
                object.put("target_type", "article");
                object.put("group_id", item.mGroupId);
                object.put("item_id", item.mItemId);
                object.put("aggr_type", item.mAggrType);
                return object.toString();
            } catch (Exception ignored) {
                // Ignored
            }
        }

        return null;
    }

    /**
     * Serializes the item field, not a parameter, so it returns null when item is null even if
     * items is filled.
     */
    public final String toJson(final int type) {
        if (!StringUtils.isEmpty(actionType) && item != null) {
            try {
                JSONObject object = new JSONObject();
                JSONArray reasonsArray = new JSONArray();
                object.put("time", timeMillis / 1000);

                // Reasons are added only for dislike; if reasons is null here, the
                // NullPointerException is caught below and the method returns null.
                if (TextUtils.equals(actionType, "dislike") && !reasons.isEmpty()) {
                    for (Integer reason : reasons) {
                        reasonsArray.put(reason);
                    }
                    object.put("reasons", reasonsArray);
                }

                object.put("action_type", actionType);
                object.put("target_type", DetailActionEvent.ActionMapper.getTargetName(type));
                // Type 5 sends the item id alone under id; every other type sends both group_id
                // and item_id.
                if (type == 5) {

                    object.put("id", item.mItemId);
                } else {
                    object.put("group_id", item.mGroupId);
                    object.put("item_id", item.mItemId);
                }

                object.put("aggr_type", item.mAggrType);

                return object.toString();
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Leaves reasons null, so toJson returns null for a dislike action built this way.
     */
    public BatchAction(String actionType, long actionId, SpipeItem item, List<SharePlatform> tags) {
        this.actionType = actionType;
        this.actionId = actionId;
        this.item = item;
        this.tags = tags;
        this.timeMillis = System.currentTimeMillis();
    }

    public BatchAction(String actionType, long actionId, SpipeItem item,
            List<SharePlatform> tags, List<Integer> reasons) {
        this.actionType = actionType;
        this.actionId = actionId;
        this.item = item;
        this.tags = tags;
        this.reasons = reasons;
        this.timeMillis = System.currentTimeMillis();
    }
}
