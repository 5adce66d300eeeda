/*
 * Holds one batting entry of a cricket match card, filled from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order. That order is also the
 * constructor's parameter order, because the reader passes values positionally, so adding or
 * moving a field means changing all three together.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Batsmen(
        @SerializedName("balls") val balls: String? = null,
        @SerializedName("batsman_id") val batsman_id: Int? = null,
        @SerializedName("batsman_name") val batsman_name: String? = null,
        @SerializedName("bowler_id") val bowler_id: Int? = null,
        @SerializedName("bowler_name") val bowler_name: String? = null,
        @SerializedName("dismissal") val dismissal: String? = null,
        @SerializedName("dots") val dots: String? = null,
        @SerializedName("fielder_id") val fielder_id: Int? = null,
        @SerializedName("fielder_name") val fielder_name: String? = null,
        @SerializedName("fours") val fours: String? = null,
        @SerializedName("howout") val howOut: String? = null,
        @SerializedName("runs") val runs: String? = null,
        @SerializedName("sixes") val sixes: String? = null,
        @SerializedName("strikerate") val strikeRate: String? = null,
        @SerializedName("is_batting") val isBatting: Boolean? = null,
        @SerializedName("is_on_strike") val isOnStrike: Boolean? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Strings are written directly, since Parcel.writeString accepts null and readString gives it
     * back as null. Nullable Ints and Booleans get a presence flag first.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(balls)
        // Presence flag then value: batsman_id = 42 writes 1 and then 42, while null writes only
        // 0. The reader therefore consumes a second int only after a non-zero flag.
        if (batsman_id != null) {
            writeInt(1)
            writeInt(batsman_id)
        } else {
            writeInt(0)
        }
        writeString(batsman_name)
        if (bowler_id != null) {
            writeInt(1)
            writeInt(bowler_id)
        } else {
            writeInt(0)
        }
        writeString(bowler_name)
        writeString(dismissal)
        writeString(dots)
        if (fielder_id != null) {
            writeInt(1)
            writeInt(fielder_id)
        } else {
            writeInt(0)
        }
        writeString(fielder_name)
        writeString(fours)
        writeString(howOut)
        writeString(runs)
        writeString(sixes)
        writeString(strikeRate)
        // Booleans travel as ints after the flag: isBatting = false writes 1 then 0, and null
        // writes a single 0.
        if (isBatting != null) {
            writeInt(1)
            writeInt((if (isBatting) 1 else 0))
        } else {
            writeInt(0)
        }
        if (isOnStrike != null) {
            writeInt(1)
            writeInt((if (isOnStrike) 1 else 0))
        } else {
            writeInt(0)
        }
        // with returns its last expression, so Unit keeps the result type matching Parcelable's
        // void writeToParcel.
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Batsmen> = object : Parcelable.Creator<Batsmen> {
            // Reads each flag before its value. A flagged Boolean becomes true for any non-zero
            // int, so the 1 or 0 written above round-trips.
            override fun createFromParcel(source: Parcel): Batsmen = Batsmen(
                    source.readString(),
                    source.readInt().let { if (it != 0) source.readInt() else null },
                    source.readString(),
                    source.readInt().let { if (it != 0) source.readInt() else null },
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt().let { if (it != 0) source.readInt() else null },
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt().let { if (it != 0) source.readInt() != 0 else null },
                    source.readInt().let { if (it != 0) source.readInt() != 0 else null }
            )

            // Required by Parcelable.Creator for array unmarshalling; every slot starts as null.
            override fun newArray(size: Int): Array<Batsmen?> = arrayOfNulls(size)
        }
    }
}
