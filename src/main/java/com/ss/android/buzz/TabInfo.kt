/*
 * Describes a feed tab with names, category, alias, sort type, live id and an extra payload, and
 * passes it through an Android Parcel in the field order the Parcel constructor reads back.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TabInfo(
        @SerializedName("tab_name")
        val name: String? = "Popular",
        @SerializedName("category")
        val category: String? = "392",
        @SerializedName("category_alias")
        val alias: String? = "392",
        @SerializedName("sort_type")
        val sortType: String? = "0",
        @SerializedName("tab_name_en")
        val tabNameEn: String? = "Popular",
        @SerializedName("live_id")
        val liveId: String? = null,
        @SerializedName("extra")
        val extra: Extra? = null

) : Parcelable {

    /**
     * Strings are passed straight through, so a null written for any field stays null here rather
     * than falling back to the constructor defaults.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Extra::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(category)
        parcel.writeString(alias)
        parcel.writeString(sortType)
        parcel.writeString(tabNameEn)
        parcel.writeString(liveId)
        // writeParcelable records the concrete class name before the data, and readParcelable uses
        // it with Extra's class loader to rebuild the object. A null extra reads back as null.
        parcel.writeParcelable(extra, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TabInfo> {
        override fun createFromParcel(parcel: Parcel): TabInfo {
            return TabInfo(parcel)
        }

        override fun newArray(size: Int): Array<TabInfo?> {
            return arrayOfNulls(size)
        }
    }
}
