/*
 * Parcelable pair of a detail type and an id. writeToParcel writes the string and then the long,
 * and ParamsCreator reads them back in that same order. The @JvmField CREATOR gives Android the
 * static field it needs when unparceling.
 */
package com.bytedance.i18n.business.ugc.challenge.entity

import android.os.Parcel
import android.os.Parcelable

data class UgcChallengeDetailParams(
    val detailType: String,
    val detailId: Long
) : Parcelable {

    class ParamsCreator : Parcelable.Creator<UgcChallengeDetailParams> {
        override fun createFromParcel(parcel: Parcel) =
            UgcChallengeDetailParams(parcel.readString()!!, parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<UgcChallengeDetailParams>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(detailType)
        parcel.writeLong(detailId)
    }

    companion object {
        @JvmField
        val CREATOR = ParamsCreator()
    }
}
