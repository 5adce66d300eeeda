/*
 * Models a user profile that Gson fills from JSON keys and that moves between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel exchange values by position alone, so
 * both must keep the same order. Derived views are worked out on demand: follow and live-room
 * state from integer fields, a styled name from optional HTML, and author info parsed lazily from
 * a raw string, cached in _authInfo and used by getDisplayDescription.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned

import com.google.gson.annotations.SerializedName

class BuzzUser(
  @SerializedName("id") val id: Long = 0L,
  @SerializedName("desc_type") var descType: Int = 1,
  @SerializedName("avatar") val avatar: BzImage? = null,
  @SerializedName("pendant") val pendant: BzImage?,
  @SerializedName("name") val name: String = "",
  @SerializedName("name_span") val nameSpanStr: String? = "",
  @SerializedName("description") val description: String = "",
  @SerializedName("distance") val distance: String? = "",
  @SerializedName("user_auth_info") var userAuthorInfoStr: String? = "",
  @SerializedName("followers_count") val followersCount: Long = 0L,
  @SerializedName("is_followed") var mIsFollowed: Int = 0,
  @SerializedName("is_following") var mIsFollowing: Int = 0,
  @SerializedName("live_room_id") var mLiveRoomId: Long = 0L,
  @SerializedName("media_label") val mMediaLabel: String? = null,
  @SerializedName("im_user_type") var imUserType: Int? = null,
  @SerializedName("phone_number") var phoneNumber: String? = null,
  @SerializedName("recommend_reason") var recommendReason: String? = null,
  @SerializedName("liked_count") val likedCount: Long = 0L,
  @SerializedName("article_metas") var articleMetas: List<ArticleMeta>? = null,
  @SerializedName("icon") val icon: BzImage? = null,
  @SerializedName("active_count") val activeCount: Long? = 0L,
  @SerializedName("greet_text") val greetText: String? = "",
  @SerializedName("user_greet") var userGreet: Int? = 0,
  @SerializedName("user_distance") val userDistance: String? = "",
  @SerializedName("show_helo_icon") val showHeloIcon: Int? = 1
) : Parcelable {

    // Declared outside the primary constructor, so it travels as the last parcel value; null is
    // written as 0L and comes back as 0L.
    var imprId: Long? = 0L

    // Reads twenty values into the first twenty parameters, then imprId. activeCount, greetText,
    // userGreet, userDistance and showHeloIcon are not read and take their defaults. Name and
    // description turn a null read into an empty string to fit their non-null types. A null
    // imUserType, written as 0, returns as 0.
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readParcelable(BzImage::class.java.classLoader),
        parcel.readParcelable(BzImage::class.java.classLoader),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.createTypedArrayList(ArticleMeta.CREATOR),
        parcel.readParcelable(BzImage::class.java.classLoader)
    ) {
        imprId = parcel.readLong()
    }

    // Cache behind getAuthorInfo; it is not parceled, so it is rebuilt on first use after
    // unparceling.
    var _authInfo: UserAuthorInfo? = null

    fun isFollowed() = mIsFollowed == 1

    fun getMediaLabel() = mMediaLabel ?: ""

    // Parses userAuthorInfoStr only while no result is cached. A null parse is retried on the next
    // call, and a later change to userAuthorInfoStr is not seen once a result is held.
    fun getAuthorInfo(): UserAuthorInfo? {
        if (_authInfo == null) {
            _authInfo = UserAuthorInfoParser.parse(userAuthorInfoStr)
        }
        return _authInfo
    }

    fun hasLiveRoom(): Boolean {
        return mLiveRoomId != 0L
    }

    // Uses the parsed author text, which can be null, when BuzzCodeChecks accepts the parsed auth
    // type; otherwise it uses the plain description.
    fun getDisplayDescription(): String? {
        return if (BuzzCodeChecks.INSTANCE.isSupportedCode(getAuthorInfo()?.authType)) {
            getAuthorInfo()?.authorInfo
        } else {
            description
        }
    }

    // A null or empty nameSpanStr gives the plain name as a SpannableString; otherwise the markup
    // is rendered through Html.fromHtml.
    fun getSpannedName(): Spanned {
        return if (nameSpanStr.isNullOrEmpty()) {
            SpannableString.valueOf(name)
        } else {
            Html.fromHtml(nameSpanStr)
        }
    }

    fun setFollowed(isFollowed: Boolean) {
        mIsFollowed = if (isFollowed) 1 else 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(descType)
        parcel.writeParcelable(avatar, flags)
        parcel.writeParcelable(pendant, flags)
        parcel.writeString(name)
        parcel.writeString(nameSpanStr)
        parcel.writeString(description)
        parcel.writeString(distance)
        parcel.writeString(userAuthorInfoStr)
        parcel.writeLong(followersCount)
        parcel.writeInt(mIsFollowed)
        parcel.writeInt(mIsFollowing)
        parcel.writeLong(mLiveRoomId)
        parcel.writeString(mMediaLabel)
        parcel.writeInt(imUserType ?: 0)
        parcel.writeString(phoneNumber)
        parcel.writeString(recommendReason)
        parcel.writeLong(likedCount)
        parcel.writeTypedList(articleMetas)
        parcel.writeParcelable(icon, flags)
        parcel.writeLong(imprId ?: 0L)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuzzUser> {
        override fun createFromParcel(parcel: Parcel): BuzzUser {
            return BuzzUser(parcel)
        }

        override fun newArray(size: Int): Array<BuzzUser?> {
            return arrayOfNulls(size)
        }
    }
}
