/*
 * Carries two feed flags read from JSON and passes them through a Parcel, keeping the difference
 * between an unset and a false isTrend.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Extra(
        @SerializedName("only_featured")
        val onlyFeature: Int = 0,
        @SerializedName("is_trend")
        val isTrend: Boolean? = null
) : Parcelable {


    class ExtraCreator : Parcelable.Creator<Extra> {
        override fun createFromParcel(parcel: Parcel): Extra? {
            val onlyFeature = parcel.readInt()
            val isTrend = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            return Extra(onlyFeature, isTrend)
        }

        override fun newArray(size: Int): Array<Extra?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The nullable isTrend is written as a presence flag followed by its value: null writes [0],
     * true writes [1,1] and false writes [1,0]. ExtraCreator reads the second int only when the
     * first one is non-zero.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(onlyFeature)
        val isTrend = this.isTrend
        if (isTrend != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isTrend) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Extra> = ExtraCreator()
    }
}
