/*
 * Wraps one LocationData so it can travel through a Parcel. Both directions hand off to
 * LocationData, and no flag or length surrounds the nested data.
 */
package com.ss.android.article.ugc.upload.publishinfo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GpsInfo(
        @SerializedName("location")
        val location: LocationData
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GpsInfo> = GpsInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        location.writeToParcel(dest, 0)
    }

}

class GpsInfoCreator: Parcelable.Creator<GpsInfo> {
    override fun createFromParcel(`in`: Parcel): GpsInfo {
        // Expects the parcel to be positioned at the bytes that writeToParcel emitted for the
        // location.
        val location = LocationData.CREATOR.createFromParcel(`in`)
        return GpsInfo(location)
    }

    override fun newArray(size: Int): Array<GpsInfo?> {
        return arrayOfNulls(size)
    }

}
