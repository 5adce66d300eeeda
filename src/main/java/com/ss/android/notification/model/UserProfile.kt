/*
 * Gson-mapped user profile for a notification: name, id, avatar, pendant, link, auth info and
 * follow state; live_room_id defaults to 0 where the other optional fields default to null.
 */
package com.ss.android.notification.model

import com.google.gson.annotations.SerializedName

class UserProfile(

    @SerializedName("user_auth_info")
    var user_auth_info: String? = null,

    @SerializedName("screen_name")
    var screen_name: String? = null,

    @SerializedName("user_id")
    var user_id: Long? = null,

    @SerializedName("avatar_url")
    var avatar_url: String? = null,

    @SerializedName("pendant")
    var pendant: String? = null,

    @SerializedName("live_room_id")
    var live_room_id: Long = 0,

    @SerializedName("link")
    var link: String? = null,

    @SerializedName("has_follow")
    var has_follow: Boolean? = null
)
