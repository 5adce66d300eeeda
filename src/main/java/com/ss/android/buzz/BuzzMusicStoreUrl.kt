/*
 * Wraps one URL string for Gson and Parcel; the data class supplies equals and hashCode from url.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BuzzMusicStoreUrl(
    @SerializedName("url") val url: String?)
    : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Parcel carries only this string, which the secondary constructor reads back; a null
        // url stays null.
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuzzMusicStoreUrl> {
        override fun createFromParcel(parcel: Parcel): BuzzMusicStoreUrl {
            return BuzzMusicStoreUrl(parcel)
        }

        override fun newArray(size: Int): Array<BuzzMusicStoreUrl?> {
            return arrayOfNulls(size)
        }
    }
}
