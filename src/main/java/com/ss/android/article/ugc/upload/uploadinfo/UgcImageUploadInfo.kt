/*
 * Carries a list of image items plus an optional extra JSON string between Android components by
 * flattening them into a Parcel. writeToParcel writes the item count, then each item in list
 * order, then the string, and ImageUploadInfoCreator reads them back in that same order, so both
 * sides must change together.
 */
package com.ss.android.article.ugc.upload.uploadinfo

import android.os.Parcel
import android.os.Parcelable

/**
 * 图片UGC 类型的 传递 Bean
 * 可多张
 */
data class UgcImageUploadInfo(val imageItems: List<UgcImageUploadItem>,
                              var mExtJSON: String?
) : Parcelable, UgcUploadInfo {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageItems.size)
        imageItems.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeString(mExtJSON)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcImageUploadInfo> = ImageUploadInfoCreator()
    }

    class ImageUploadInfoCreator : Parcelable.Creator<UgcImageUploadInfo> {
        override fun createFromParcel(parcel: Parcel): UgcImageUploadInfo {
            val size = parcel.readInt()
            val items = ArrayList<UgcImageUploadItem>(size)
            // The range 1..size is empty when size is 0, so an empty list round-trips without any
            // item reads.
            for (i in 1..size)
                items.add(UgcImageUploadItem.CREATOR.createFromParcel(parcel))
            return UgcImageUploadInfo(items, parcel.readString())
        }

        override fun newArray(size: Int): Array<UgcImageUploadInfo?> {
            return arrayOfNulls(size)
        }
    }
}
