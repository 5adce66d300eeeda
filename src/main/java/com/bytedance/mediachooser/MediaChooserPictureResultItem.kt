/*
 * Carries one chosen picture across a Parcel: writeToParcel writes the path, the MIME type and a
 * camera flag as an int, and PictureResultItemCreator reads them back in that same order.
 */
package com.bytedance.mediachooser

import android.os.Parcel
import android.os.Parcelable

data class MediaChooserPictureResultItem(
    override val filePath: String,
    override val mimeType: String,
    val fromCamera: Boolean
) : Parcelable, MediaChooserItem {
    override fun describeContents(): Int = 0

    override val isFromCamera: Boolean
        get() = fromCamera

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
        parcel.writeString(mimeType)
        // Sent as 1 or 0; the reader takes any non-zero int as true.
        parcel.writeInt(if (fromCamera) 1 else 0)
    }

    class PictureResultItemCreator:Parcelable.Creator<MediaChooserPictureResultItem>{
        override fun createFromParcel(parcel: Parcel): MediaChooserPictureResultItem {
            return MediaChooserPictureResultItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MediaChooserPictureResultItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where the Parcelable mechanism looks for
         * it.
         */
        @JvmField
        val CREATOR = PictureResultItemCreator()
    }
}
