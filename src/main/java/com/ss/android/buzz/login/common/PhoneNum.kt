/*
 * Pairs a CountryCode with a number string as a mutable Parcelable value. It is written as the
 * nested CountryCode followed by the string, and read back in that same order. Equality and hash
 * use both fields, so two instances match only when the prefixes are equal and the digit strings
 * are identical.
 */
package com.ss.android.buzz.login.common

import android.os.Parcel
import android.os.Parcelable

data class PhoneNum(var countryCode: CountryCode, var number: String) : Parcelable {

    override fun toString(): String {
        // Joins prefix and number with a dash, so CountryCode(91) and "12345" print as
        // "+91-12345".
        return "${countryCode.toString()}-$number"
    }

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CountryCode::class.java.classLoader)!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(countryCode, flags)
        parcel.writeString(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else other is PhoneNum &&
                this.countryCode == other.countryCode &&
                this.number == other.number
    }

    override fun hashCode(): Int {
        var result = countryCode.hashCode()
        // Uses the usual 31-multiplier combination of both field hashes, so objects that are equal
        // under equals get equal hashes.
        result = 31 * result + number.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<PhoneNum> {
        override fun createFromParcel(parcel: Parcel): PhoneNum {
            return PhoneNum(parcel)
        }

        override fun newArray(size: Int): Array<PhoneNum?> {
            return arrayOfNulls(size)
        }
    }

}
