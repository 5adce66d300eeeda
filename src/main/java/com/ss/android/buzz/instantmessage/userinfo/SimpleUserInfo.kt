/*
 * Holds a user's profile summary, parsed from JSON by Gson field names, and passes it between
 * components as a Parcelable. equals and hashCode compare every constructor property. The
 * transient userAuthInfo is ignored by both, is skipped by Gson and is not parceled. writeToParcel
 * and SimpleUserInfoCreator.createFromParcel must handle the same fields in the same order,
 * because the parcel carries no field names.
 */
package com.ss.android.buzz.instantmessage.userinfo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzCodeChecks
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.UserAuthorInfo

class SimpleUserInfo(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("avatar") val avatar: BzImage? = null,
    @SerializedName("pendant") val pendant: BzImage? = null,
    @SerializedName("user_auth_info") val userAuthorInfoStr: String? = null,
    @SerializedName("followers_count") val followerCount: Long? = null,
    @SerializedName("posts_count") val postCount: Long? = null,
    @SerializedName("is_following") val isFollowing: Int? = null,
    @SerializedName("friend_info") val friendInfo: String? = null,
    @SerializedName("live_room_id") var mLiveRoomId: Long = 0
) : Parcelable, BuzzCodeChecks {
    /**
     * Left out of equality, hashing and the parcel, so it is null on any copy built by
     * createFromParcel.
     */
    @Transient
    var userAuthInfo: UserAuthorInfo? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleUserInfo) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (avatar != other.avatar) return false
        if (pendant != other.pendant) return false
        if (userAuthorInfoStr != other.userAuthorInfoStr) return false
        if (followerCount != other.followerCount) return false
        if (postCount != other.postCount) return false
        if (isFollowing != other.isFollowing) return false
        if (friendInfo != other.friendInfo) return false
        if (mLiveRoomId != other.mLiveRoomId) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the fields with a multiplier of 31; a null property contributes 0, so it mixes the
        // same way as a property whose hash is 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (pendant?.hashCode() ?: 0)
        result = 31 * result + (userAuthorInfoStr?.hashCode() ?: 0)
        result = 31 * result + (followerCount?.hashCode() ?: 0)
        result = 31 * result + (postCount?.hashCode() ?: 0)
        result = 31 * result + (isFollowing?.hashCode() ?: 0)
        result = 31 * result + (friendInfo?.hashCode() ?: 0)
        result = 31 * result + mLiveRoomId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleUserInfo(" +
            "id=$id, " +
            "name=$name, " +
            "description=$description, " +
            "avatar=$avatar, " +
            "pendant=$pendant, " +
            "userAuthorInfoStr=$userAuthorInfoStr, " +
            "followerCount=$followerCount, " +
            "postCount=$postCount, " +
            "isFollowing=$isFollowing, " +
            "friendInfo=$friendInfo, " +
            "mLiveRoomId=$mLiveRoomId)"
    }

    /**
     * 0 signals that the parcel contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable numbers use a presence flag: id = null writes only int 0, while id = 42 writes
        // int 1 and then long 42; the reader checks the flag before it reads a value.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(name)
        parcel.writeString(description)
        // The images are written with their class names, so the reader must supply a class loader
        // that can find those classes.
        parcel.writeParcelable(avatar, flags)
        parcel.writeParcelable(pendant, flags)
        parcel.writeString(userAuthorInfoStr)
        if (followerCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(followerCount)
        }
        if (postCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(postCount)
        }
        if (isFollowing == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isFollowing)
        }
        parcel.writeString(friendInfo)
        // mLiveRoomId is non-null, so it is written without a flag.
        parcel.writeLong(mLiveRoomId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleUserInfo> = SimpleUserInfoCreator()
    }

    class SimpleUserInfoCreator : Parcelable.Creator<SimpleUserInfo> {
        /**
         * Arguments are evaluated in order, matching writeToParcel exactly; each run block reads
         * the flag, returns null for 0 and otherwise reads the value.
         */
        override fun createFromParcel(`in`: Parcel): SimpleUserInfo {
            return SimpleUserInfo(
                run { if (`in`.readInt() == 0) null else `in`.readLong() },
                `in`.readString(),
                `in`.readString(),
                `in`.readParcelable(SimpleUserInfo::class.java.classLoader),
                `in`.readParcelable(SimpleUserInfo::class.java.classLoader),
                `in`.readString(),
                run { if (`in`.readInt() == 0) null else `in`.readLong() },
                run { if (`in`.readInt() == 0) null else `in`.readLong() },
                run { if (`in`.readInt() == 0) null else `in`.readInt() },
                `in`.readString(),
                `in`.readLong()
            )
        }

        /**
         * Lets Android allocate typed arrays when it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<SimpleUserInfo?> = arrayOfNulls(size)
    }
}
