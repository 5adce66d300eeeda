/*
 * Holds a search bar word with an optional id and text, read by Gson and passed between Android
 * components as a Parcelable.
 */
package com.ss.android.buzz.search.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BuzzSearchBarWord(@SerializedName("id") var id: Long? = 0L, @SerializedName("text") var text: String? = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading int flag, 1 or 0, records whether id is present, so a null id survives the
        // round trip; createFromParcel must read flag, long and string in this same order.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<BuzzSearchBarWord> {
        override fun createFromParcel(parcel: Parcel): BuzzSearchBarWord {
            return BuzzSearchBarWord(
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BuzzSearchBarWord?> {
            return kotlin.arrayOfNulls(size)
        }
    }
}
