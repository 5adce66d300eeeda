/*
 * Holds an image's url and uri strings, filled by Gson from the JSON keys of the same names and
 * passed between Android components as a Parcelable. Both fields default to empty strings, and a
 * null read from a parcel also becomes "", so neither field is ever null. Equality and hashing use
 * both fields together.
 */
package com.ss.android.application.social.account.profile.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ImageList(@SerializedName("url") val url: String = "",
                 @SerializedName("uri") val uri: String = "")
    : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them, url first and then uri.
     * Changing one order without the other swaps the two fields.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeString(uri)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is ImageList && url == other.url && uri == other.uri
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + uri.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageList(url=$url, uri=$uri)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageList> = object : Parcelable.Creator<ImageList> {
            override fun createFromParcel(source: Parcel): ImageList = ImageList(source)
            override fun newArray(size: Int): Array<ImageList?> = arrayOfNulls(size)
        }
    }

}
