/*
 * Gson model for one user category, holding its id, name, banner image and route. It implements
 * Parcelable by hand so it can be written to and read back from an Android Parcel.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage

class UserCategory(
        @SerializedName("user_category_id")
        val categoryId: Long = 0,
        @SerializedName("user_category_name")
        val categoryName: String = "",
        @SerializedName("banner_url")
        val bannerUrl: BzImage? = null,
        @SerializedName("jumper_url")
        val routeUrl: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the reads in createFromParcel: long, string, parcelable,
     * string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(categoryId)
        parcel.writeString(categoryName)
        parcel.writeParcelable(bannerUrl, flags)
        parcel.writeString(routeUrl)
    }

    companion object CREATOR : Parcelable.Creator<UserCategory> {
        /**
         * Reads the fields in the order they were written. A null string comes back as an empty
         * one, and the banner is read with this class's class loader.
         */
        override fun createFromParcel(parcel: Parcel): UserCategory {
            return UserCategory(
                    parcel.readLong(),
                    parcel.readString() ?: "",
                    parcel.readParcelable(UserCategory::class.java.classLoader),
                    parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<UserCategory?> {
            return arrayOfNulls(size)
        }
    }

}
