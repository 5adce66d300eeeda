/*
 * Carries one chosen video across a Parcel, together with an optional cover path and duration and
 * the width and height. writeToParcel and VideoResultItemCreator must handle the fields in the
 * same order. The nullable duration is sent as a presence flag, followed by the value only when it
 * is present.
 */
package com.bytedance.mediachooser

import android.os.Parcel
import android.os.Parcelable

data class MediaChooserVideoResultItem(
    override val filePath: String,
    override val mimeType: String,
    val fromCamera: Boolean,
    val coverPath: String?,
    val duration: Long?,
    val width: Int,
    val height: Int
) : Parcelable, MediaChooserItem {
    override fun describeContents(): Int = 0

    override val isFromCamera: Boolean
        get() = fromCamera

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
        parcel.writeString(mimeType)
        parcel.writeInt(if (fromCamera) 1 else 0)
        parcel.writeString(coverPath)
        // For example, a duration of 3000 writes 1 and then 3000, while null writes only 0. The
        // reader reads a long only after a non-zero flag.
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeLong(duration)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    class VideoResultItemCreator : Parcelable.Creator<MediaChooserVideoResultItem> {
        override fun createFromParcel(parcel: Parcel): MediaChooserVideoResultItem {
            // Path and MIME type use non-null assertions, so a null string at either position
            // throws.
            return MediaChooserVideoResultItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MediaChooserVideoResultItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = VideoResultItemCreator()
    }
}
