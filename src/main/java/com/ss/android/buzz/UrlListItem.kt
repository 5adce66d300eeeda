/*
 * A data class holding one url string parsed by Gson, made Parcelable by writing that string
 * alone.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UrlListItem(@SerializedName("url") val url: String = ""): Parcelable {
    constructor(source: Parcel) : this(
        source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's parcel reader requires and
         * looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UrlListItem> = object : Parcelable.Creator<UrlListItem> {
            override fun createFromParcel(source: Parcel): UrlListItem = UrlListItem(source)
            override fun newArray(size: Int): Array<UrlListItem?> = arrayOfNulls(size)
        }
    }
}
