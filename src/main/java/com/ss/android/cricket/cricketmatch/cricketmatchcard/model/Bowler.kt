/*
 * Holds one bowler's figures as Gson parses them from the JSON keys in the SerializedName
 * annotations, and converts them to an Android Parcel and back. writeToParcel and
 * CREATOR.createFromParcel use one fixed field order, so adding, removing or moving a field on one
 * side needs the same change on the other. Nullable Int and Boolean fields go into the parcel as a
 * presence int followed by the value. Nullable strings go straight through writeString and
 * readString. Figures such as overs and economy rate stay as the strings received.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Bowler(
        @SerializedName("bowler_id") val bowler_id: Int? = null,
        @SerializedName("bowler_name") val bowler_name: String? = null,
        @SerializedName("dots") val dots: String? = null,
        @SerializedName("economyrate") val economyrate: String? = null,
        @SerializedName("maidens") val maidens: String? = null,
        @SerializedName("noballs") val noballs: String? = null,
        @SerializedName("overs") val overs: String? = null,
        @SerializedName("runs") val runs: String? = null,
        @SerializedName("wickets") val wickets: String? = null,
        @SerializedName("wides") val wides: String? = null,
        @SerializedName("is_bowling_tandem") val isBowlingTandem: Boolean? = null,
        @SerializedName("is_bowling_now") val isBowlingNow: Boolean? = null
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.also {
            // A presence marker comes before the id because writeInt cannot carry null: an id of 7
            // is written as 1 then 7, and a null id as a lone 0.
            if (bowler_id != null) {
                it.writeInt(1)
                it.writeInt(bowler_id)
            } else {
                it.writeInt(0)
            }
            it.writeString(bowler_name)
            it.writeString(dots)
            it.writeString(economyrate)
            it.writeString(maidens)
            it.writeString(noballs)
            it.writeString(overs)
            it.writeString(runs)
            it.writeString(wickets)
            it.writeString(wides)
            // Booleans use the same marker followed by 1 for true or 0 for false, so false writes
            // 1, 0 and null writes only 0, which keeps false and null apart.
            if (isBowlingTandem != null) {
                it.writeInt(1)
                it.writeInt(if(isBowlingTandem) 1 else 0)
            } else {
                it.writeInt(0)
            }
            if (isBowlingNow != null) {
                it.writeInt(1)
                it.writeInt(if(isBowlingNow) 1 else 0)
            } else {
                it.writeInt(0)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Bowler> {

            override fun createFromParcel(parcel: Parcel): Bowler {
                // Reads the marker first and the value only after it, matching the writer. Any
                // nonzero marker means present, and in the Boolean reads below any nonzero value
                // means true.
                val bowlerId = if (parcel.readInt() != 0) parcel.readInt() else null
                val bowlerName = parcel.readString()
                val dots = parcel.readString()
                val economyRate = parcel.readString()
                val maidens = parcel.readString()
                val noBalls = parcel.readString()
                val overs = parcel.readString()
                val runs = parcel.readString()
                val wickets = parcel.readString()
                val wides = parcel.readString()
                val isBowlingTandem = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val isBowlingNow = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                return Bowler(
                        bowlerId,
                        bowlerName,
                        dots,
                        economyRate,
                        maidens,
                        noBalls,
                        overs,
                        runs,
                        wickets,
                        wides,
                        isBowlingTandem,
                        isBowlingNow
                )
            }

            override fun newArray(size: Int): Array<Bowler?> {
                return arrayOfNulls(size)
            }

        }
    }
}
