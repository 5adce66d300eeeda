/*
 * Gson record for one followed user; each property reads the JSON key named in its SerializedName
 * annotation.
 */
package com.ss.android.buzz.repost.metion.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so absent keys stay zero or null; both follow flags are integers,
 * not booleans.
 */
data class BuzzFollowingUser(
    @SerializedName("user_id")
    var id: Long = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("icon_url")
    var avatarUrl: String? = null,
    @SerializedName("pendant")
    var pendant: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("is_following")
    var isFollowing: Int = 0,
    @SerializedName("is_followed")
    var isFollowed: Int = 0,
    @SerializedName("user_auth_info")
    var authInfo: String? = null
)
