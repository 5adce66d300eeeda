/*
 * Wraps the chosen cover time as a Parcelable that holds one long, written by writeToParcel and
 * read back by its creator.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable

data class UgcVECoverChooseResultParams(
    val videoCoverTime: Long
) : Parcelable {
    class CoverChooseResultParamsCreator : Parcelable.Creator<UgcVECoverChooseResultParams> {
        override fun newArray(size: Int): Array<UgcVECoverChooseResultParams?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): UgcVECoverChooseResultParams {
            return UgcVECoverChooseResultParams(source.readLong())
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(videoCoverTime)
    }

    companion object {
        @JvmField
        val CREATOR =
            CoverChooseResultParamsCreator()
    }
}
