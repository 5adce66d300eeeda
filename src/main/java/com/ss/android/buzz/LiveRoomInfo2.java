/*
 * Gson model for a live room record: ids, creation time, provider, push and pull stream urls, and
 * an extra string.
 */
package com.ss.android.buzz;

import com.google.gson.annotations.SerializedName;

public final class LiveRoomInfo2 {
    public LiveRoomInfo2() {}

    /**
     * Numeric fields are boxed, so a key missing from the JSON leaves null instead of zero.
     */
    @SerializedName(value = "id")
    public Long id;
    @SerializedName(value = "create_time")
    public Long createTime;
    @SerializedName(value = "room_id")
    public Long roomId;
    @SerializedName(value = "provider")
    public Integer provider;
    @SerializedName(value = "rtmp_push_url")
    public String rtmpPushUrl;
    @SerializedName(value = "rtmp_pull_url")
    public String rtmpPullUrl;
    @SerializedName(value = "flv_pull_url")
    public String flvPullUrl;
    @SerializedName(value = "alternate_pull_url")
    public String alternatePullUrl;
    @SerializedName(value = "extra")
    public String extra;
}
