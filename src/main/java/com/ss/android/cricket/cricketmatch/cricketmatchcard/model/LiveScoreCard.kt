/*
 * Wraps an optional Innings under the JSON key "innings" and parcels it as a presence flag
 * followed by the Innings' own fields.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LiveScoreCard(
    @SerializedName("innings")
    val innings: Innings? = null
    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (innings != null) {
            parcel.writeInt(1)
            innings.writeToParcel(parcel, 0)
            // Returning here keeps the trailing 0 for the absent case from being written after a
            // present innings.
            return
        }
        parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveScoreCard> {
        override fun createFromParcel(parcel: Parcel): LiveScoreCard {
            // Reads the flag first, and parses an Innings only when the flag is non-zero.
            return LiveScoreCard(if (parcel.readInt() != 0) Innings.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<LiveScoreCard?> {
            return arrayOfNulls(size)
        }
    }
}
