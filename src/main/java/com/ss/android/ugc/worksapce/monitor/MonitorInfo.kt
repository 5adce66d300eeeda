package com.ss.android.ugc.worksapce.monitor

import android.os.Parcel
import android.os.Parcelable
import java.io.File

/**
 * Pairs a file with a type string and makes the pair Parcelable.
 */
internal data class MonitorInfo(val file: File, val type: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MonitorInfo> {

            override fun createFromParcel(parcel: Parcel): MonitorInfo {
                // Reads fields in the order writeToParcel writes them, with the File as a
                // Serializable and then the type. A null type string throws here because of the !!
                // check.
                return MonitorInfo(parcel.readSerializable() as File, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<MonitorInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(file)
        dest.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }
}
