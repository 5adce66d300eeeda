/*
 * Holds a live room's details as parsed by Gson, all of them optional: timestamps, viewer counts,
 * orientation and a nested stream object that carries its own room id.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

/**
 * 直播信息
 */
class LiveRoomInfo {
    @SerializedName("id")
    var roomId: Long? = null

    @SerializedName("owner_user_id")
    var ownerUserId: Long? = null

    @SerializedName("cover_url")
    var coverUrl: BzImage? = null

    @SerializedName("create_time")
    var createTime: Long? = null

    @SerializedName("live_time")
    var liveTime: Long? = null

    @SerializedName("finish_time")
    var finishTime: Long? = null

    // 最近一次ping的时间
    @SerializedName("last_ping_time")
    var lastPingTime: Long? = null

    @SerializedName("extra")
    var extra: String? = null

    @SerializedName("status")
    var status: Int? = null

    // 在线人数
    @SerializedName("user_count")
    var userCount: Long? = null

    // 伪在线人数
    @SerializedName("fake_user_count")
    var fakeUserCount: Int? = null

    // 方向
    @SerializedName("orientation")
    var orientation: Int? = null

    @SerializedName("stream_url")
    var streamUrl: LiveRoomInfo2? = null

    // falls back to the stream's room id when the room id is missing
    fun resolveRoomId(): Long? {
        // The elvis operator takes the first non-null value, so a top-level id of 0 still wins
        // over the stream's id, and null results only when both are null.
        return roomId ?: streamUrl?.roomId
    }

    companion object
}
