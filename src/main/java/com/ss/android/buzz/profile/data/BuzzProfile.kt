package com.ss.android.buzz.profile.data

import com.google.gson.annotations.SerializedName

/**
 * A user's profile as the profile API returns it (filled by Gson).
 */
class BuzzProfile {
    @SerializedName("user_id")
    var userId: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("avatar_url")
    var avatarUrl: String? = null
}
