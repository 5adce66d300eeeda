/*
 * Holds three optional string values read from JSON by Gson and passes them between Android
 * components as a Parcelable, with value-based equality over all three fields.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PowerPlay(
    @SerializedName("pp1")
    val pp1: String? = null,
    @SerializedName("pp2")
    val pp2: String? = null,
    @SerializedName("pp3")
    val pp3: String? = null
) : Parcelable {
    class PowerPlayCreator: Parcelable.Creator<PowerPlay> {
        override fun createFromParcel(parcel: Parcel): PowerPlay {
            // Reads the strings in the same order writeToParcel writes them, pp1 then pp2 then
            // pp3; changing either order would shift values into the wrong fields.
            return PowerPlay(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PowerPlay?> {
            return arrayOfNulls(size)
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pp1)
        parcel.writeString(pp2)
        parcel.writeString(pp3)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is PowerPlay) &&
                (this.pp1 == other.pp1) && (this.pp2 == other.pp2) && this.pp3 == other.pp3
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so an instance with all three fields null hashes to 0, which
        // matches equals also treating two nulls as equal.
        var result = pp1?.hashCode() ?: 0
        result = 31 * result + (pp2?.hashCode() ?: 0)
        result = 31 * result + (pp3?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "PowerPlay(pp1=$pp1, pp2=$pp2, pp3=$pp3)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PowerPlay> = PowerPlayCreator()
    }
}
