/*
 * Wraps a numeric dialing prefix as a Parcelable value whose equality and hash depend only on the
 * number, so two instances with the same prefix are interchangeable. The companion object is both
 * the Parcel creator and the holder of shared instances for 91 and 86.
 */
package com.ss.android.buzz.login.common

import android.os.Parcel
import android.os.Parcelable

class CountryCode(val num: Int): Parcelable {

    override fun toString(): String {
        // Renders the prefix with a leading plus, so num 91 gives "+91".
        return "+${num}"
    }

    /**
     * Reads the single int that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else other is CountryCode && this.num == other.num
    }

    override fun hashCode(): Int {
        // Returns the number itself as the hash, which matches equals comparing only num.
        return num
    }

    companion object CREATOR : Parcelable.Creator<CountryCode> {
        @JvmField
        val indiaCountryCode = CountryCode(91)
        @JvmField
        val chinaCountryCode = CountryCode(86)

        override fun createFromParcel(parcel: Parcel): CountryCode {
            return CountryCode(parcel)
        }

        override fun newArray(size: Int): Array<CountryCode?> {
            return arrayOfNulls(size)
        }
    }

}
