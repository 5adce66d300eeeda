/*
 * Holds a user's id, avatar, text fields and subscription value from JSON, and round-trips them
 * through a Parcel. writeToParcel and the Parcel constructor use the same field order, and
 * HotUserInfoCreator simply delegates to that constructor.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class HotUserInfo(@SerializedName("author_id") var authorId: Long = 0,
                  @SerializedName("avatar") var avatar: BzImage? = null,
                  @SerializedName("description") var description: String = "",
                  @SerializedName("link") var link: String = "",
                  @SerializedName("name") var name: String = "",
                  @SerializedName("user_subscription") var userSubscription: Int = 0) : Parcelable {
    /**
     * Null strings are read back as empty strings to fit the non-null properties, and the avatar
     * is read with BzImage's class loader and may be null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readParcelable(BzImage::class.java.classLoader),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(authorId)
        // writeParcelable stores the avatar's class name ahead of its data, which is why the read
        // side passes a class loader instead of calling BzImage.CREATOR directly.
        parcel.writeParcelable(avatar, flags)
        parcel.writeString(description)
        parcel.writeString(link)
        parcel.writeString(name)
        parcel.writeInt(userSubscription)
    }

    override fun describeContents(): Int {
        return 0
    }

    class HotUserInfoCreator : Parcelable.Creator<HotUserInfo> {
        override fun createFromParcel(parcel: Parcel): HotUserInfo = HotUserInfo(parcel)

        override fun newArray(size: Int): Array<HotUserInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotUserInfo> = HotUserInfoCreator()
    }
}
