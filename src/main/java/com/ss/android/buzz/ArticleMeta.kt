/*
 * Carries one of a user's articles as ids, class and cover image, filled by Gson and passed
 * between screens as a Parcelable. A parcel stores no field names, so writeToParcel and the Parcel
 * constructor must keep one order.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A short view of one of a user's articles: its ids, its class ("video", ...) and its cover.
 */
class ArticleMeta(
    @SerializedName("group_id") val groupId: Long = 0L,
    @SerializedName("item_id") val itemId: Long = 0L,
    @SerializedName("article_class") val articleClass: String? = null,
    @SerializedName("image") val imgUrl: BzImage? = null
) : Parcelable {

    /**
     * Reads group id and item id as longs, then the class string and the cover, matching
     * writeToParcel. A cover written as null reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readParcelable(BzImage::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(groupId)
        parcel.writeLong(itemId)
        parcel.writeString(articleClass)
        parcel.writeParcelable(imgUrl, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ArticleMeta> {
        override fun createFromParcel(parcel: Parcel): ArticleMeta = ArticleMeta(parcel)

        override fun newArray(size: Int): Array<ArticleMeta?> = arrayOfNulls(size)
    }
}
