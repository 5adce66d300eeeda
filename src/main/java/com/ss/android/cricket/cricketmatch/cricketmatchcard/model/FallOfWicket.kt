/*
 * Records one fall of wicket: the batsman, the overs and the score, kept as the strings received.
 * It parcels them as three nullable strings that createFromParcel reads back into a new instance.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FallOfWicket(
        @SerializedName("batsman") val batsman: String? = null,
        @SerializedName("overs") val overs: String? = null,
        @SerializedName("score") val score: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order batsman, overs, score must match the reads in createFromParcel, because a
        // Parcel stores values by position, not by name.
        parcel.also {
            it.writeString(batsman)
            it.writeString(overs)
            it.writeString(score)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FallOfWicket> {
            override fun createFromParcel(parcel: Parcel): FallOfWicket {
                val batsman = parcel.readString()
                val overs = parcel.readString()
                val score = parcel.readString()
                return FallOfWicket(batsman, overs, score)
            }

            override fun newArray(size: Int): Array<FallOfWicket?> {
                return arrayOfNulls(size)
            }
        }
    }

}
