/*
 * Greeting message content with a Gson-mapped text field, parcelled with the same single-int
 * marker scheme as its base class.
 */
package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GreetingContentModel(): BaseContentModel(), Parcelable {
    @SerializedName("text")
    var text: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(1)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GreetingContentModel> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<GreetingContentModel> {

            // A nonzero marker gives a new instance from the no-arg constructor; 0 gives null. The
            // number of ints read must match what writeToParcel writes.
            override fun createFromParcel(source: Parcel): GreetingContentModel? {
                if (source.readInt() != 0) {
                    return GreetingContentModel()
                }
                return null
            }

            override fun newArray(size: Int): Array<GreetingContentModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
