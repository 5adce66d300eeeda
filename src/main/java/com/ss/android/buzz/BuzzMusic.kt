/*
 * Describes a music track read from JSON, with a nested play-URL holder and a cover image, and
 * carries it between Android components as a Parcel. The secondary constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class BuzzMusic(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("author")
    val author: String?,
    @SerializedName("play_url")
    val playUrl: BuzzMusicStorePlay?,
    @SerializedName("cover_image")
    val coverImg: BzImage?,
    var imprId: String?,
    var type: String?)
    : Parcelable {

    /**
     * writeValue and readValue keep a type tag, so a null id or duration comes back as null rather
     * than 0; the as? cast yields null for any value that is not a Long.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readString(),
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readString(),
            parcel.readParcelable(BuzzMusicStorePlay::class.java.classLoader),
            parcel.readParcelable(BzImage::class.java.classLoader),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeValue(duration)
        parcel.writeString(author)
        parcel.writeParcelable(playUrl, flags)
        parcel.writeParcelable(coverImg, flags)
        // imprId and type have no @SerializedName, so Gson maps them by their property names.
        parcel.writeString(imprId)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuzzMusic> {
        override fun createFromParcel(parcel: Parcel): BuzzMusic {
            return BuzzMusic(parcel)
        }

        override fun newArray(size: Int): Array<BuzzMusic?> {
            return arrayOfNulls(size)
        }
    }
}
