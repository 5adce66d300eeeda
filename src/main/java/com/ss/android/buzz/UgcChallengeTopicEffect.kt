/*
 * Wraps one effect id parsed by Gson and sends it through a Parcel as a single string, which the
 * parcel constructor reads back.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class UgcChallengeTopicEffect(@SerializedName("effect_id") val effectId: String): Parcelable {

    /**
     * A null string read from the parcel becomes an empty id, because the property is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(effectId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UgcChallengeTopicEffect> {
        override fun createFromParcel(parcel: Parcel): UgcChallengeTopicEffect {
            return UgcChallengeTopicEffect(parcel)
        }

        override fun newArray(size: Int): Array<UgcChallengeTopicEffect?> {
            return arrayOfNulls(size)
        }
    }
}
