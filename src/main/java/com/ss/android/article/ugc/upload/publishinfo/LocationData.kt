/*
 * Holds a location fix with required latitude and longitude and four optional readings, and
 * converts it to and from a Parcel. Each optional value is preceded by an int flag, 1 when present
 * and 0 when null, so the reader knows whether a value follows.
 */
package com.ss.android.article.ugc.upload.publishinfo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LocationData(
        @SerializedName("accuracy")
        val accuracy: Int?,
        @SerializedName("altitude")
        val altitude: Double?,
        @SerializedName("altitude_accurary")
        val altitude_accurary: Double?,
        @SerializedName("latitude")
        val latitude: Double,
        @SerializedName("longitude")
        val longitude: Double,
        @SerializedName("timestamp")
        val timestamp: Double?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LocationData> {

        /**
         * Reads in write order: accuracy, altitude, altitude_accurary, latitude, longitude,
         * timestamp. Any nonzero flag means a value follows. For example, accuracy null with
         * altitude 12.5 writes 0, then 1 and 12.5, and both read back as null and 12.5.
         */
        override fun createFromParcel(parcel: Parcel): LocationData = LocationData(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readDouble(),
                parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readDouble() else null
        )

        override fun newArray(size: Int): Array<LocationData?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (accuracy != null) {
            dest.writeInt(1)
            dest.writeInt(accuracy)
        } else {
            dest.writeInt(0)
        }

        if (altitude != null) {
            dest.writeInt(1)
            dest.writeDouble(altitude)
        } else {
            dest.writeInt(0)
        }

        if (altitude_accurary != null) {
            dest.writeInt(1)
            dest.writeDouble(altitude_accurary)
        } else {
            dest.writeInt(0)
        }

        // No flag precedes these two values, so the reader takes them unconditionally, and they
        // must sit between altitude_accurary's entry and timestamp's flag.
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)

        if (timestamp != null) {
            dest.writeInt(1)
            dest.writeDouble(timestamp)
        } else {
            dest.writeInt(0)
        }
    }

}
