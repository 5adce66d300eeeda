/*
 * Describes a topic banner with an id, a cover image and a link, filled by Gson from the id, cover
 * and link keys and passed through an Android Parcel. The id and image are each prefixed by a 1 or
 * 0 presence flag, and TopicBannerCreator reads the flag, the optional value and the link in that
 * same order.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TopicBanner(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("cover")
    val bannerImg: BzImage? = null,
    @SerializedName("link")
    val link: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // A null id writes only 0, while an id of 7 writes 1 then the long 7.
        val id = id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        val bannerImg = bannerImg
        if (bannerImg != null) {
            parcel.writeInt(1)
            bannerImg.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(link)
    }

    class TopicBannerCreator : Parcelable.Creator<TopicBanner> {
        override fun createFromParcel(parcel: Parcel): TopicBanner {
            return TopicBanner(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) BzImage.CREATOR.createFromParcel(
                    parcel
                ) else null,
                parcel.readString()
            )
        }

        override fun newArray(i: Int): Array<TopicBanner?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicBanner> =
            TopicBannerCreator()
    }
}
