/*
 * Stores a text post background from a draft, with an optional image, original image and colour,
 * serialised both through Gson and as a Parcelable. writeToParcel writes the two images and then a
 * flagged colour, and CREATOR.createFromParcel reads them back in that order. Equality and hashing
 * are hand-written over the three properties.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. colorInt has no
 * SerializedName, so Gson uses the name colorInt as its key.
 */
class WordBackgroundInDraftParams(
    @SerializedName("image")
    val image: BzImage? = null,
    @SerializedName("origin_image")
    val originImage: BzImage? = null,
    val colorInt: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable accepts null, so either image may be absent without a flag of its own.
        parcel.writeParcelable(image, flags)
        parcel.writeParcelable(originImage, flags)
        // A null colour writes only 0; a colour such as 255 writes 1 and then 255, which keeps
        // null apart from any real value, including 0.
        if (colorInt != null) {
            parcel.writeInt(1)
            parcel.writeInt(colorInt)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<WordBackgroundInDraftParams> {
        override fun createFromParcel(parcel: Parcel): WordBackgroundInDraftParams {
            // The two image reads come before the colour flag, matching the write order.
            return WordBackgroundInDraftParams(
                parcel.readParcelable<BzImage>(WordBackgroundInDraftParams::class.java.classLoader),
                parcel.readParcelable<BzImage>(WordBackgroundInDraftParams::class.java.classLoader),
                if(parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<WordBackgroundInDraftParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WordBackgroundInDraftParams) return false

        if (image != other.image) return false
        if (originImage != other.originImage) return false
        if (colorInt != other.colorInt) return false

        return true
    }

    /**
     * Null fields add 0, so an instance whose properties are all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = image?.hashCode() ?: 0
        result = 31 * result + (originImage?.hashCode() ?: 0)
        result = 31 * result + (colorInt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WordBackgroundInDraftParams(image=$image, originImage=$originImage, colorInt=$colorInt)"
    }


}
