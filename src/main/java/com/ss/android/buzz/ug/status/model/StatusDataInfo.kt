/*
 * Describes one status media file (path, MIME type, modification time, display date, name,
 * optional hash and duration text) plus whether it has been downloaded, and makes it Parcelable.
 * writeToParcel writes the fields in constructor order and CREATOR reads them back in that same
 * order, so adding or reordering a field means changing both together.
 */
package com.ss.android.buzz.ug.status.model

import android.os.Parcel
import android.os.Parcelable

class StatusDataInfo(
        val absolutePath: String,
        var hasDownloaded: Boolean = false,
        val mimeType: String,
        val time: Long,
        val md5: String? = "",
        val dateStr: String,
        val fileName: String,
        val millisecond: String? = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(absolutePath)
        // The Boolean travels as an int, 1 for true and 0 for false, and is read back as "not
        // zero".
        writeInt(if (hasDownloaded) 1 else 0)
        writeString(mimeType)
        writeLong(time)
        writeString(md5)
        writeString(dateStr)
        writeString(fileName)
        writeString(millisecond)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StatusDataInfo> = object : Parcelable.Creator<StatusDataInfo> {
            // Only md5 and millisecond may come back null; the other strings use !! and throw if a
            // null was written.
            override fun createFromParcel(source: Parcel) = StatusDataInfo(
                    source.readString()!!,
                    source.readInt() != 0,
                    source.readString()!!,
                    source.readLong(),
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()
            )
            override fun newArray(size: Int): Array<StatusDataInfo?> = arrayOfNulls(size)
        }
    }
}
