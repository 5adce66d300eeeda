/*
 * Holds a single video with its size, cover frame timestamp, cover path, URL and URI, video id,
 * optional state id and extra JSON, and flattens it into a Parcel. Fields are written and read in
 * one fixed order. The nullable Long stateId is preceded by an int flag, because a Parcel long
 * cannot hold null.
 */
package com.ss.android.article.ugc.upload.uploadinfo

import android.os.Parcel
import android.os.Parcelable

/**
 * 视频 UGC 类型的传递Bean
 * 只有一个视频
 */
data class UgcVideoUploadInfo(
    var videoPath: String,
    var videoWidth: Int,
    var videoHeight: Int,
    val coverTimeStamp: Long,
    var coverPath: String?,
    var videoId: String?,
    var coverUrl: String?,
    var coverUri: String?,
    var stateId: Long?,
    var mExtJSON: String?
) : Parcelable, UgcUploadInfo {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoPath)
        dest.writeInt(videoWidth)
        dest.writeInt(videoHeight)
        dest.writeLong(coverTimeStamp)
        dest.writeString(coverPath)
        dest.writeString(videoId)
        dest.writeString(coverUrl)
        dest.writeString(coverUri)
        // For example, stateId 42 writes int 1 and then long 42, while null writes only int 0. The
        // reader checks this flag before reading the long.
        if (null != stateId) {
            dest.writeInt(1)
            dest.writeLong(stateId!!)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(mExtJSON)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcVideoUploadInfo> = VideoUploadInfoCreator()
    }

    class VideoUploadInfoCreator : Parcelable.Creator<UgcVideoUploadInfo> {
        override fun createFromParcel(parcel: Parcel): UgcVideoUploadInfo {
            // The arguments follow the constructor order, which matches the write order. videoPath
            // is read with !!, so a null string there throws.
            return UgcVideoUploadInfo(
                parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UgcVideoUploadInfo?> {
            return arrayOfNulls(size)
        }
    }

}
