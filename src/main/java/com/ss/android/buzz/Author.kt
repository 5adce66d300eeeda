/*
 * Author record filled by Gson from the JSON keys in its annotations. The auth info arrives as a
 * raw string and is parsed into UserAuthorInfo only when first requested. The author-info text is
 * exposed only when the parsed auth type passes the BuzzCodeChecks support check.
 */
package com.ss.android.buzz

data class Author(@com.google.gson.annotations.SerializedName("author_id") val authorId: Long = 0L, @com.google.gson.annotations.SerializedName("name") val name: String = "", @com.google.gson.annotations.SerializedName("description") val description: String? = null, @com.google.gson.annotations.SerializedName("avatar") val avatar: com.ss.android.buzz.BzImage?, @com.google.gson.annotations.SerializedName("pendant") val pendant: com.ss.android.buzz.BzImage? = null, @com.google.gson.annotations.SerializedName("link") val link: String? = null, @com.google.gson.annotations.SerializedName("user_auth_info") val authorInfoStr: String = "", @com.google.gson.annotations.SerializedName("is_followed") val isFollowed: Boolean = false, @com.google.gson.annotations.SerializedName("live_room_id") val liveRoomId: Long = 0L, @com.google.gson.annotations.SerializedName("media_label") val mediaLabel: String? = null, @com.google.gson.annotations.SerializedName("rec_reason") val recommendReason: String? = null, @com.google.gson.annotations.SerializedName("anchor_label") val anchorLabel: com.ss.android.buzz.AnchorLabel? = null) : com.ss.android.buzz.BuzzCodeChecks {
    /**
     * Stays null until getUserAuthorInfo runs. While the parse keeps returning null, every call
     * parses again. As a body property, it is not part of the data class's equals or copy.
     */
    private var userAuthorInfo: com.ss.android.buzz.UserAuthorInfo? = null

    /**
     * Zero is the default when live_room_id is absent, so any nonzero id counts as a live room.
     */
    fun hasLiveRoom() = liveRoomId != 0L

    // parsed lazily from user_auth_info and cached
    fun getUserAuthorInfo(): com.ss.android.buzz.UserAuthorInfo? {
        if (userAuthorInfo == null) {
            userAuthorInfo = com.ss.android.buzz.UserAuthorInfoParser.parse(authorInfoStr)
        }
        return userAuthorInfo
    }

    fun getAuthType(): String? = getUserAuthorInfo()?.authType

    /**
     * The second getUserAuthorInfo call hits the cache unless parsing returned null. An auth type
     * the check rejects yields null even when authorInfo is present.
     */
    fun getAuthorInfo(): String? {
        return if (com.ss.android.buzz.BuzzCodeChecks.INSTANCE.isSupportedCode(getUserAuthorInfo()?.authType)) {
            getUserAuthorInfo()?.authorInfo
        } else {
            null
        }
    }
}
