/*
 * Holds share details and makes them Parcelable. writeToParcel writes the eight fields in
 * declaration order, and ShareModelCreator, exposed as CREATOR, reads them back in that same
 * order.
 */
package com.bytedance.i18n.appbrandservice

import android.os.Parcel
import android.os.Parcelable

class AppBrandShareModel(
    val title: String? = "",
    val content: String? = "",
    val contentType: Int = 0,
    val imageUrl: String? = "",
    val shareUrl: String? = "",
    val shareType: String? = "",
    val scheme: String? = "",
    val gameId: String? = ""
) : Parcelable {

    class ShareModelCreator : Parcelable.Creator<AppBrandShareModel> {
        override fun createFromParcel(source: Parcel): AppBrandShareModel {
            // The reads must match writeToParcel field for field. The third value is an int for
            // contentType, and the rest are strings. Reordering either side would put values into
            // the wrong fields.
            return AppBrandShareModel(
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<AppBrandShareModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 here means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(contentType)
        parcel.writeString(imageUrl)
        parcel.writeString(shareUrl)
        parcel.writeString(shareType)
        parcel.writeString(scheme)
        parcel.writeString(gameId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppBrandShareModel> = ShareModelCreator()
    }
}
