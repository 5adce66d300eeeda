package com.ss.android.buzz.profile.data

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.UserAuthorInfoParser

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

    /** The user's verification (JSON text, as UserAuthorInfoParser reads it). */
    @SerializedName("user_auth_info")
    var authInfos: String? = null

    @SerializedName("is_following")
    var isFollowing: Boolean = false

    /** When the user visited (recent visits), in seconds. */
    @SerializedName("timestamp")
    var timestamp: Long = 0

    @SerializedName("share_url")
    var shareUrl: String? = null

    @SerializedName("search_id")
    var searchId: String? = null

    @SerializedName("following_count")
    var followingsCount: Long = 0

    @SerializedName("followers_count")
    var followersCount: Long = 0

    @SerializedName("description")
    var description: String? = null

    @SerializedName("background_url")
    var backgroundUrl: String? = null

    @SerializedName("pendant")
    var avatarPendantUrl: String? = null

    /** The auth type of authInfos (its badge); null without one. */
    val authType: String?
        get() = UserAuthorInfoParser.parse(authInfos)?.authType

    /** The users who visited this profile lately (the header's recent visits row). */
    @SerializedName("recent_visitors")
    var recentVisitors: List<BuzzProfile>? = null

    /** How many topics (forums) the user follows. */
    @SerializedName("forum_following_count")
    var forumFollowingsCount: Long = 0

    /** A private account: its follow lists are not open to others. */
    @SerializedName("is_forbidden")
    var isForbidden: Boolean = false

    @SerializedName("anonymous_followers")
    var anonymousFollowers: Long = 0

    @SerializedName("insights_url")
    var insights_url: String? = null

    @SerializedName("auth_request_url")
    var authRequestUrl: String? = null

    /** The profile's tags (gender, horoscope...), shortest first once shown. */
    @SerializedName("user_tags")
    var userTags: MutableList<Tag>? = null

    /** The page that tells what the user's verification means. */
    @SerializedName("auth_intro_url")
    var authIntroUrl: String? = null

    /** The user follows the signed-in account (the action sheet's remove-follower row). */
    @SerializedName("is_followed")
    var isFollowed: Boolean = false

    /** The name the signed-in account gave this user. */
    @SerializedName("alias")
    var alias: String? = null
}
