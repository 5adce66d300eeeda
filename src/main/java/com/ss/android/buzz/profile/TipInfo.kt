/*
 * Describes the tip shown on a profile icon, including an optional IconStrategy, and parcels it as
 * part of BuzzProfileIconModel's record. The fields are written in declaration order. The strategy
 * is preceded by a presence int, and TipInfoCreator reads everything back in that same order.
 */
package com.ss.android.buzz.profile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * data for tip displayed on each icon in profile
 */
class TipInfo(
    @SerializedName("id") val tipId: String? = "",
    @SerializedName("start_time") val startTime: Long = 0,
    @SerializedName("tip_type") val tipType: Int = 0,
    @SerializedName("tip_text") val tipText: String? = null,
    @SerializedName("strategy_type") val strategyType: Int = 0,
    @SerializedName("strategy") val strategy: IconStrategy? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tipId)
        dest.writeLong(startTime)
        dest.writeInt(tipType)
        dest.writeString(tipText)
        dest.writeInt(strategyType)
        // Writes 1 followed by the strategy's two ints when a strategy is present, and only 0 when
        // it is absent.
        if (strategy != null) {
            dest.writeInt(1)
            strategy.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TipInfo> = TipInfoCreator()
    }

    class TipInfoCreator : Parcelable.Creator<TipInfo> {
        override fun createFromParcel(source: Parcel): TipInfo {
            // A null tipId or tipText round-trips as null, because the constructor's nullable
            // parameters accept what readString returns.
            return TipInfo(
                source.readString(),
                source.readLong(),
                source.readInt(),
                source.readString(),
                source.readInt(),
                if (source.readInt() != 0) {
                    // This is read only when the marker int was nonzero, mirroring writeToParcel.
                    IconStrategy.CREATOR.createFromParcel(source)
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<TipInfo?> {
            return arrayOfNulls(size)
        }
    }
}
