/*
 * Generic Gson model for a stream response: the items list, a has_more flag, a total count,
 * latency details as raw JSON and a session impression id.
 */
package com.ss.android.buzz.feed.streamprovider.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.util.List;

public final class StreamResponse<DATA> {
    @SerializedName("items")
    public List<DATA> mStreamItems;
    @SerializedName("has_more")
    public Boolean mHasMore = false;
    @SerializedName("total_number")
    public int mTotalNumber;
    @SerializedName("latency_info")
    public JsonObject mLatencyInfo;
    @SerializedName("session_impr_id")
    public Long mSessionImprId;
}
