package com.ss.android.buzz.profile.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.bean.nativeprofile.TopTab
import com.ss.android.buzz.Banner
import com.ss.android.buzz.UserAuthorInfoParser
import com.ss.android.utils.GsonProvider

/**
 * A user's profile as the profile API returns it (filled by Gson); it is parcelled as that JSON.
 */
class BuzzProfile : Parcelable {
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

    /** The user's own topic (forum), which the profile's groups tab lists; 0 for none. */
    @SerializedName("forum_id")
    var forumId: Long = 0

    /** Gender code (1 to 3), birthday and city as the edit screen sends them. */
    @SerializedName("gender")
    var gender: Int? = null

    @SerializedName("birthday")
    var birthday: String? = null

    @SerializedName("location")
    var location: String? = null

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

    /** How the user can be reached (the header's contact label); empty without one. */
    @SerializedName("contact_info")
    var contactInfo: String = ""

    /** The user blocked the signed-in account: the page shows no user. */
    @SerializedName("is_blocked_by_profile")
    var isBlocked: Boolean = false

    /** 0 for a banned account. */
    @SerializedName("user_status")
    var userStatus: Int = 1

    @SerializedName("media_id")
    var mediaId: Long = 0

    /** The live room the user broadcasts in; 0 while not live. */
    @SerializedName("live_room_id")
    var liveRoomId: Long = 0

    val isBroadcastingLive: Boolean
        get() = liveRoomId > 0

    @SerializedName("log_extra")
    var logExtra: String? = null

    @SerializedName("posts_count")
    var postCount: Long? = null

    /** The page's tabs (post, album, saved, forum); none gives the defaults. */
    @SerializedName("tabs")
    var topTabs: MutableList<TopTab>? = null

    @SerializedName("profile_banners")
    var profileBanners: List<Banner>? = null

    /** The own profile's guide tasks (upload a post is task 3). */
    @SerializedName("guidance_list")
    var guidanceList: List<GuideTask>? = null

    /** The user is one of the signed-in account's contacts. */
    @SerializedName("is_contact_friend")
    var isContactFriend: Boolean = false

    /** The background to show: the user's, else none (the header's own colour). */
    val backgroundUrlOfDefault: String?
        get() = backgroundUrl

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GsonProvider.getGson().toJson(this))
    }

    override fun describeContents(): Int = 0

    class GuideTask {
        @SerializedName("task_id")
        var taskId: Int = 0

        @SerializedName("is_finish")
        var isFinish: Boolean = false
    }

    companion object CREATOR : Parcelable.Creator<BuzzProfile> {
        override fun createFromParcel(source: Parcel): BuzzProfile =
            GsonProvider.getGson().fromJson(source.readString(), BuzzProfile::class.java)

        override fun newArray(size: Int): Array<BuzzProfile?> = arrayOfNulls(size)
    }
}
