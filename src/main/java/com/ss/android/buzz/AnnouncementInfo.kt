/*
 * Holds a topic's announcement, which Gson fills from the JSON keys, and passes it between
 * components as a Parcelable. The Parcel constructor rebuilds it through CREATOR, and it must read
 * the fields in the same order writeToParcel writes them.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One pinned announcement of a topic: its text, the link it opens and the label icon beside it.
 */
data class AnnouncementInfo(
    @SerializedName("announcement") val announcement: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("label") val label: BzImage? = null
) : Parcelable {

    /**
     * Reads announcement, link, then label. A different order would shift the values into the
     * wrong fields, and the BzImage class loader lets the nested label be found.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(BzImage::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(announcement)
        parcel.writeString(link)
        parcel.writeParcelable(label, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AnnouncementInfo> {
        override fun createFromParcel(parcel: Parcel): AnnouncementInfo = AnnouncementInfo(parcel)

        override fun newArray(size: Int): Array<AnnouncementInfo?> = arrayOfNulls(size)
    }
}
