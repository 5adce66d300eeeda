/*
 * Wraps one background colour string from the JSON key back_ground_color and parcels it as a
 * single nullable string with no marker. This lets BuzzTeamModel embed it by calling writeToParcel
 * and CREATOR.createFromParcel directly.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class DisplayStyle(
        @SerializedName("back_ground_color") val backgroundColor: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // readString restores a null written here as null.
        parcel.writeString(backgroundColor)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DisplayStyle> {
            override fun createFromParcel(parcel: Parcel): DisplayStyle {
                return parcel.run {
                    val backgroundColor = readString()
                    DisplayStyle(backgroundColor)
                }
            }

            override fun newArray(size: Int): Array<DisplayStyle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
