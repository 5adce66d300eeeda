/*
 * Holds a batting summary of name, runs and balls, all nullable strings, read from JSON by Gson
 * and passed as a Parcelable. The three strings are written and read in the same order: balls,
 * batsman, runs. That order must match the constructor's parameter order, since createFromParcel
 * passes them positionally.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BatsmenX(
        @SerializedName("balls") val balls: String? = null,
        @SerializedName("batsman") val batsman: String? = null,
        @SerializedName("runs") val runs: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(balls)
        writeString(batsman)
        writeString(runs)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatsmenX> = object : Parcelable.Creator<BatsmenX> {
            override fun createFromParcel(source: Parcel): BatsmenX = BatsmenX(
                    source.readString(),
                    source.readString(),
                    source.readString()
            )

            override fun newArray(size: Int): Array<BatsmenX?> = arrayOfNulls(size)
        }
    }
}
