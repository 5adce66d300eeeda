/*
 * Names the stages of an upload and parcels a constant as its name, which CREATOR turns back into
 * the constant through valueOf. Reordering the constants keeps parcels readable, but renaming one
 * does not.
 */
package com.ss.android.article.ugc.upload

import android.os.Parcel
import android.os.Parcelable

enum class UgcUploadStatus : Parcelable {
    WAITING, UPLOADING, STOPPED, FAILED, PUBLISHING, FINISHED, DELETED, PROCESSING;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcUploadStatus> = object : Parcelable.Creator<UgcUploadStatus> {
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            override fun createFromParcel(source: Parcel): UgcUploadStatus = UgcUploadStatus.valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<UgcUploadStatus?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
