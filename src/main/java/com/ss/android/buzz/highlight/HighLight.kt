/*
 * Holds one highlight entry as an id, a start time and a strategy type, with Gson field names for
 * JSON and support for both Parcelable and Serializable transport. Parceling writes and reads the
 * three fields in one fixed order, and subclasses extend it by appending their own fields after
 * these.
 */
package com.ss.android.buzz.highlight

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class HighLight(@SerializedName("highlight_id") var highLightId: String = "", @SerializedName("start_time") var startTime: Long, @SerializedName("strategy_type") var strategyType: Int = 0) : Parcelable, Serializable {
    /**
     * The hash mixes all three fields, the same ones equals compares, so equal entries hash alike.
     */
    override fun hashCode(): Int = (highLightId.hashCode() * 31 + startTime.hashCode()) * 31 + strategyType

    override fun equals(other: Any?): Boolean =
        if (other is HighLight) {
            highLightId == other.highLightId && startTime == other.startTime && strategyType == other.strategyType
        } else super.equals(other)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighLight> = object : Parcelable.Creator<HighLight> {
            override fun newArray(size: Int): Array<HighLight?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): HighLight {
                return HighLight(source)
            }
        }
    }

    /**
     * Reads in write order: string, long, int; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(highLightId)
        parcel.writeLong(startTime)
        parcel.writeInt(strategyType)
    }

    override fun describeContents(): Int {
        return 0
    }
}
