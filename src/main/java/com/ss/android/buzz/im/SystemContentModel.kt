package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SystemContentModel : BaseContentModel(), Parcelable {
    @SerializedName("text")
    var text: String? = null
    /**
     * The parcel holds an int marker followed by the text. The creator returns a new instance when it reads
     * a non-zero value and null when it reads 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeString(text)
    }
    class SystemContentModelCreator : Parcelable.Creator<SystemContentModel> {
        override fun createFromParcel(source: Parcel): SystemContentModel? {
            return if (source.readInt() != 0) {
                SystemContentModel().apply { text = source.readString() }
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<SystemContentModel?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = SystemContentModelCreator()
    }
}
