/*
 * Describes a topic category with an id, name, colour, avatar image and optional highlight, read
 * by Gson and passed through an Android Parcel. The Parcel constructor reads the fields in the
 * order writeToParcel writes them.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.highlight.TopicHighLight

data class TopicCategory(
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val name: String,
        @SerializedName("color")
        val color: String,
        @SerializedName("avatar")
        val avatar: BzImage,
        @SerializedName("highlight")
        var highlight: TopicHighLight?
) : Parcelable {

    /**
     * A null name or colour in the parcel becomes an empty string. The parcel must hold an avatar,
     * because a null read fails at the !! assertion.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readParcelable<BzImage>(BzImage::class.java.classLoader)!!,
            source.readParcelable<TopicHighLight>(TopicHighLight::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeString(name)
            writeString(color)
            writeParcelable(avatar, flags)
            // writeParcelable accepts a null highlight, which readParcelable then returns as null.
            writeParcelable(highlight, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicCategory> = object : Parcelable.Creator<TopicCategory> {
            override fun createFromParcel(source: Parcel): TopicCategory = TopicCategory(source)
            override fun newArray(size: Int): Array<TopicCategory?> = arrayOfNulls(size)
        }
    }
}
