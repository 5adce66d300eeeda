/*
 * Describes one media item for an upload, either a local file or a remote item given by a video
 * JSON string or an image, and makes it Parcelable. Each new instance takes its id from the
 * companion counter ID_INDEX unless an id is passed in. Unparcelling passes the stored id, so a
 * round trip keeps it.
 */
package com.ss.android.article.ugc.upload.service

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.buzz.BzImage

data class MediaItem(
    val timestamp: Long,
    val remoteVideoJson: String? = null,
    val image: BzImage?,
    val filePath: String,
    val mimeType: String,
    val thumbnailPath: String,
    val metaJsonString: String,
    var mWidth: Int,
    var mHeight: Int,
    val duration: Long = 0L,
    val id: Long = ID_INDEX++
) : Parcelable {

    /**
     * isLocal is true only when both remoteVideoJson and image are null, and either one being set
     * makes the item remote. Both flags are computed at construction, so unparcelled copies work
     * them out again from the read fields.
     */
    val isLocal = remoteVideoJson == null && image == null
    val isRemote = !isLocal

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timestamp)
        parcel.writeString(remoteVideoJson)
        parcel.writeParcelable(image, flags)
        parcel.writeString(filePath)
        parcel.writeString(mimeType)
        parcel.writeString(thumbnailPath)
        parcel.writeString(metaJsonString)
        parcel.writeInt(mWidth)
        parcel.writeInt(mHeight)
        parcel.writeLong(duration)
        parcel.writeLong(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaItem> = object : Parcelable.Creator<MediaItem> {
            // Reads in the order writeToParcel writes. The file path, mime type, thumbnail path
            // and meta strings are asserted non-null with !!.
            override fun createFromParcel(parcel: Parcel): MediaItem {
                return MediaItem(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readParcelable(MediaItem::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<MediaItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The default id argument post-increments this counter, so items built with default ids in
         * one process get 0, 1, 2 and so on.
         */
        @JvmField
        var ID_INDEX = 0L
        const val ENABLE_EDIT = Long.MAX_VALUE
    }
}
