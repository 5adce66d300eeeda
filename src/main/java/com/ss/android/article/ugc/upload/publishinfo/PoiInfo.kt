/*
 * Holds a point of interest's id, name and address, and moves them through a Parcel as three
 * strings in that order. address is @Transient, so Gson leaves it out of JSON, but the Parcel
 * still carries it.
 */
package com.ss.android.article.ugc.upload.publishinfo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PoiInfo(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @Transient
        val address: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoiInfo> = PoiInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(address)
    }

}

class PoiInfoCreator : Parcelable.Creator<PoiInfo> {
    /**
     * Each read uses !!, so a null string in the parcel throws here rather than producing a
     * PoiInfo with a null field.
     */
    override fun createFromParcel(`in`: Parcel) = PoiInfo(
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.readString()!!)

    override fun newArray(size: Int): Array<PoiInfo?> {
        return arrayOfNulls<PoiInfo>(size)
    }

}
