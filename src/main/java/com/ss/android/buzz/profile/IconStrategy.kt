/*
 * Carries a tip's repeat interval and repeat count, both defaulting to 0, through Gson and
 * Parcels. The two ints are written and read in the same order: interval first, then times.
 */
package com.ss.android.buzz.profile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * strategy for each icon
 */
class IconStrategy(
    @SerializedName("repeat_interval") val repeatInterval: Int = 0,
    @SerializedName("repeat_times") val repeatTimes: Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(repeatInterval)
        dest.writeInt(repeatTimes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IconStrategy> = IconStrategyCreator()
    }

    class IconStrategyCreator : Parcelable.Creator<IconStrategy> {
        /**
         * The arguments are positional, so the first readInt becomes repeatInterval. Swapping the
         * writes in writeToParcel would swap the two values.
         */
        override fun createFromParcel(source: Parcel): IconStrategy {
            return IconStrategy(
                source.readInt(),
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<IconStrategy?> {
            return arrayOfNulls(size)
        }
    }
}
