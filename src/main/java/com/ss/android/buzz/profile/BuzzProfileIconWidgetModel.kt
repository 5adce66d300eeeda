/*
 * Wraps an icon-list response with its message, error message and server time, and carries it
 * through Parcels. The list is written as a presence int, a count, and then each icon's own
 * record, so the reader rebuilds it item by item using BuzzProfileIconModel's creator.
 */
package com.ss.android.buzz.profile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BuzzProfileIconWidgetModel(
    @SerializedName("message") val message: String? = null,
    @SerializedName("error_message") val errorMessage: String? = null,
    @SerializedName("server_time") val serverTime: String? = null,
    @SerializedName("data") val iconList: List<BuzzProfileIconModel>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(errorMessage)
        dest.writeString(serverTime)
        // A null list writes only 0. A non-null list writes 1 and its size first, so an empty list
        // comes back as an empty list, not as null.
        if (iconList != null) {
            dest.writeInt(1)
            val size = iconList.size
            dest.writeInt(size)
            iconList.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BuzzProfileIconWidgetModel> = IconWidgetModelCreator()
    }

    class IconWidgetModelCreator : Parcelable.Creator<BuzzProfileIconWidgetModel> {
        override fun createFromParcel(source: Parcel): BuzzProfileIconWidgetModel {
            val message = source.readString()
            val errorMessage = source.readString()
            val serverTime = source.readString()
            // Example: a list of two icons is read as 1, then size 2, then two icon records, and
            // the loop counts size down from 2 to 0.
            val list = if (source.readInt() != 0) {
                var size = source.readInt()
                val temp = ArrayList<BuzzProfileIconModel>(size)
                while (size != 0) {
                    temp.add(BuzzProfileIconModel.CREATOR.createFromParcel(source))
                    size--
                }
                temp
            } else {
                null
            }
            return BuzzProfileIconWidgetModel(message, errorMessage, serverTime, list)
        }

        override fun newArray(size: Int): Array<BuzzProfileIconWidgetModel?> {
            return arrayOfNulls(size)
        }
    }
}
