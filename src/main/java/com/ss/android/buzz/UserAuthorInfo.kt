/*
 * Holds an author's auth type and auth info strings as parsed by Gson and makes them Parcelable,
 * writing the type and then the info and reading them back in the same order.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class UserAuthorInfo(@SerializedName("auth_type") val authType: String,
                     @SerializedName("auth_info") val authorInfo: String): Parcelable{
    /**
     * Each null string read from the parcel becomes empty, so both properties stay non-null.
     */
    constructor(parcel: Parcel): this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authType)
        parcel.writeString(authorInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<UserAuthorInfo>{
        override fun createFromParcel(source: Parcel): UserAuthorInfo {
            return UserAuthorInfo(parcel = source)
        }

        override fun newArray(size: Int): Array<UserAuthorInfo?> {
            return arrayOfNulls(size = size)
        }

    }
}
