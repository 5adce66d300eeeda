/*
 * Holds one topic (forum) record as parsed by Gson from the serialized names on its fields, and
 * copies it across Android Parcels and Java serialization. Boolean views such as isFollowed,
 * isHighlight and the administrator checks are derived from integer flags, where only the value 1
 * counts as true. The Parcel constructor and writeToParcel must keep the same field order and
 * types, because a Parcel has no field names and values are read back in sequence.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.highlight.TopicHighLight
import com.ss.android.buzz.share.config.BuzzShareBase
import java.io.Serializable

/**
 * Extends BuzzShareBase and implements both Parcelable and Serializable, so the same object can be
 * passed between components or stored through Java serialization.
 */
class BuzzTopic : BuzzShareBase, Parcelable, Serializable {

    @SerializedName("name")
    var name: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("link")
    var link: String = ""

    @SerializedName("ugc_post_type")
    var ugcType: String = "video"

    @SerializedName("share_url")
    var shareUrl: String = ""

    @SerializedName("status")
    var status: Int = 3

    @SerializedName("forum_type")
    var forumType: Int = 1

    /**
     * Marked transient, so Gson's default settings and Java serialization skip it; it is set
     * locally and carried only through the Parcel path.
     */
    @Transient
    var imprId: String = ""

    /**
     * These three flags are nullable because the response may omit them, and the getters below
     * treat null the same as 0.
     */
    @SerializedName("is_admin")
    var isAdmin: Int? = 0

    @SerializedName("has_admin")
    var hasAdmin: Int? = 0

    @SerializedName("recommend_status")
    var recommendStatus: Int? = 0

    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("follower_count")
    var mFollowerCount: Long = 0L

    @SerializedName("online_count")
    var onlineCount: Long = 0L

    @SerializedName("avatar")
    var avatar: BzImage? = null

    @SerializedName("background")
    var background: BzImage? = null

    @SerializedName("is_highlight")
    var mIsHighlight: Int = 0

    @SerializedName("user_subscription")
    var mUserSubscription: Int = 0

    @SerializedName("background_color")
    var backgroundColor: String? = null

    @SerializedName("highlight")
    var highlight: TopicHighLight? = null

    @SerializedName("talk_count")
    var mTalkCount: Long = 0L

    @SerializedName("hot_users")
    var hotUsersInfo: List<HotUserInfo>? = null

    @SerializedName("views_count")
    var viewCount: Long = 0L

    @SerializedName("color")
    var color: String? = null

    @SerializedName("read_status")
    var readStatus: Int = 0

    @SerializedName("active_users")
    var activeUsers: List<BuzzUser>? = null

    @SerializedName("song_list")
    var songList: List<BuzzMusic>? = null

    @SerializedName("effect_list")
    var effectList: List<UgcChallengeTopicEffect>? = null

    /**
     * Like imprId, this is skipped by Gson and Java serialization but is still written to and read
     * from the Parcel.
     */
    @Transient
    var searchId: Long = 0L

    @SerializedName("modify_info_ctl")
    var modifyInfo: ModifyInfo? = null

    @SerializedName("enable_apply_admin")
    var enableApplyAdmin: Int? = null

    @SerializedName("stream_tab_list")
    var tabInfos: List<TabInfo>? = null

    //话题排行榜
    @SerializedName("forum_rank")
    var forumRank: TopicRankInfo? = null

    @SerializedName("forum_banner")
    var banners: List<TopicBanner>? = null

    @SerializedName("announcement")
    var announcement: List<AnnouncementInfo>? = null

    @SerializedName("admin_list")
    var adminList: List<BuzzUser>? = null

    @SerializedName("background_blurred")
    var backgroundBlurred: BzImage? = null

    /**
     * This field, innerForumType, backgroundBlurred and banners are not written to the Parcel, so
     * a copy rebuilt from a Parcel keeps their initial values.
     */
    @SerializedName("widget_list")
    var widgetList: List<Any>? = null

    @SerializedName("inner_forum_type")
    var innerForumType: Int? = null


    /**
     * Any mUserSubscription value other than 1 reads as not followed.
     */
    var isFollowed: Boolean
        get() = mUserSubscription == 1
        set(isFollowed) {
            // Skips the change when the state already matches, so the follower count moves only on
            // a real transition; with 0 and 10 followers, setting true gives 1 and 11, and setting
            // true again leaves 1 and 11.
            if ((mUserSubscription == 1) == isFollowed) return
            if (isFollowed) {
                mUserSubscription = 1
                mFollowerCount += 1
            } else {
                mUserSubscription = 0
                // With a stored value such as 2, setting false returns early at the check above,
                // so neither the flag nor the count changes.
                mFollowerCount -= 1
            }
        }

    val followerCount: Long
        get() = mFollowerCount

    val talkCount: Long
        get() = mTalkCount

    val isHighlight: Boolean
        get() = mIsHighlight == 1

    fun setHighlight(isHighlight: Boolean) {
        mIsHighlight = if (isHighlight) 1 else 0
    }

    /**
     * Forces the blink flag on any highlight that came with the parsed data; it does nothing when
     * highlight is null.
     */
    fun afterDeserialize() {
        if (highlight != null) {
            highlight!!.showBlink = 1
        }
    }

    fun getEnableApplyAdministrator(): Boolean {
        // A null value fails the first check and returns false, the same result as 0.
        return enableApplyAdmin != null && enableApplyAdmin == 1
    }

    fun getHasAdministrator(): Boolean {
        return hasAdmin != null && hasAdmin == 1
    }

    fun isAdministrator(): Boolean {
        return isAdmin != null && isAdmin == 1
    }

    val isUgcChallenge: Boolean
        get() = forumType == 4

    fun tag(): String {
        return "IGsonCallBack"
    }


    constructor() {}


    /**
     * Reads values in exactly the order writeToParcel writes them, and a mismatch would shift
     * every later read. Non-null strings fall back to an empty string when the Parcel holds null.
     */
    constructor(`in`: Parcel) : this() {
        id = `in`.readLong()
        name = `in`.readString() ?: ""
        description = `in`.readString() ?: ""
        link = `in`.readString() ?: ""
        mFollowerCount = `in`.readLong()
        ugcType = `in`.readString() ?: ""
        onlineCount = `in`.readLong()
        avatar = `in`.readParcelable(BzImage::class.java.classLoader)
        background = `in`.readParcelable(BzImage::class.java.classLoader)
        mIsHighlight = `in`.readInt()
        mUserSubscription = `in`.readInt()
        shareUrl = `in`.readString() ?: ""
        backgroundColor = `in`.readString()
        highlight = `in`.readParcelable(TopicHighLight::class.java.classLoader)
        mTalkCount = `in`.readLong()
        hotUsersInfo = `in`.createTypedArrayList(HotUserInfo.CREATOR)
        viewCount = `in`.readLong()
        color = `in`.readString()
        status = `in`.readInt()
        readStatus = `in`.readInt()
        activeUsers = `in`.createTypedArrayList(BuzzUser.CREATOR)
        songList = `in`.createTypedArrayList(BuzzMusic.CREATOR)
        effectList = `in`.createTypedArrayList(UgcChallengeTopicEffect.CREATOR)
        forumType = `in`.readInt()
        searchId = `in`.readLong()
        imprId = `in`.readString() ?: ""
        // The nullable Int flags come back non-null, because writeToParcel stores null as 0.
        isAdmin = `in`.readInt()
        modifyInfo = `in`.readParcelable(ModifyInfo::class.java.classLoader)
        enableApplyAdmin = `in`.readInt()
        hasAdmin = `in`.readInt()
        recommendStatus = `in`.readInt()
        tabInfos = `in`.createTypedArrayList(TabInfo.CREATOR)
        forumRank = `in`.readParcelable(TopicRankInfo::class.java.classLoader)
        announcement = `in`.createTypedArrayList(AnnouncementInfo.CREATOR)
        adminList = `in`.createTypedArrayList(BuzzUser.CREATOR)
    }

    /**
     * Nested parcelables and typed lists are written with their null markers, so null values
     * round-trip through the matching readParcelable and createTypedArrayList calls.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(link)
        dest.writeLong(mFollowerCount)
        dest.writeString(ugcType)
        dest.writeLong(onlineCount)
        dest.writeParcelable(avatar, flags)
        dest.writeParcelable(background, flags)
        dest.writeInt(mIsHighlight)
        dest.writeInt(mUserSubscription)
        dest.writeString(shareUrl)
        dest.writeString(backgroundColor)
        dest.writeParcelable(highlight, flags)
        dest.writeLong(mTalkCount)
        dest.writeTypedList(hotUsersInfo)
        dest.writeLong(viewCount)
        dest.writeString(color)
        dest.writeInt(status)
        dest.writeInt(readStatus)
        dest.writeTypedList(activeUsers)
        dest.writeTypedList(songList)
        dest.writeTypedList(effectList)
        dest.writeInt(forumType)
        dest.writeLong(searchId)
        dest.writeString(imprId)
        // Writes 0 in place of null, since writeInt needs a non-null value; after a round trip the
        // getters still give false.
        dest.writeInt(isAdmin ?: 0)
        dest.writeParcelable(modifyInfo, flags)
        dest.writeInt(enableApplyAdmin ?: 0)
        dest.writeInt(hasAdmin ?: 0)
        dest.writeInt(recommendStatus ?: 0)
        dest.writeTypedList(tabInfos)
        dest.writeParcelable(forumRank, flags)
        dest.writeTypedList(announcement)
        dest.writeTypedList(adminList)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static Java field, the form the Android Parcelable
         * machinery looks up by name.
         */
        @JvmField
        val CREATOR = BuzzTopicCreator()
    }

    class BuzzTopicCreator : Parcelable.Creator<BuzzTopic> {
        /**
         * Fills the array with nulls; the framework fills in each element later.
         */
        override fun newArray(size: Int): Array<BuzzTopic?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(`in`: Parcel): BuzzTopic {
            return BuzzTopic(`in`)
        }
    }
}
