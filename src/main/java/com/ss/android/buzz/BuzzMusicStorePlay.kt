/*
 * Holds a play URI and its list of URL entries, parcelled as a string followed by a typed list of
 * BuzzMusicStoreUrl.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BuzzMusicStorePlay(
    @SerializedName("uri") val uri: String?,
    @SerializedName("url_list") val urlList: List<BuzzMusicStoreUrl>?)
    : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(BuzzMusicStoreUrl.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        // writeTypedList writes -1 for a null list, and createTypedArrayList in the secondary
        // constructor turns that back into null.
        parcel.writeTypedList(urlList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuzzMusicStorePlay> {
        override fun createFromParcel(parcel: Parcel): BuzzMusicStorePlay {
            return BuzzMusicStorePlay(parcel)
        }

        override fun newArray(size: Int): Array<BuzzMusicStorePlay?> {
            return arrayOfNulls(size)
        }
    }
}
