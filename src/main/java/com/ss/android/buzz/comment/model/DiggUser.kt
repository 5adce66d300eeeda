/*
 * Maps a digg user's id, name, avatar URL and auth info from snake_case JSON keys; every field may
 * be null.
 */
package com.ss.android.buzz.comment.model

import com.google.gson.annotations.SerializedName

data class DiggUser(
    @SerializedName("user_id")
    var id: Long?,
    @SerializedName("user_name")
    var name: String?,
    @SerializedName("user_profile_image_url")
    var avatar: String?,
    @SerializedName("user_auth_info")
    var authInfo: String?
)
