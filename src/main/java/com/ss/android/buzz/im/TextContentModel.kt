package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TextContentModel: BaseContentModel(), Parcelable {
    @SerializedName("text")
    var text: String? = null

    /**
     * The parcel holds an int marker followed by the text. The creator returns a new instance when it reads
     * non-zero and null when it reads 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeString(text)
    }

    class TextContentModelCreator : Parcelable.Creator<TextContentModel> {
        override fun createFromParcel(source: Parcel): TextContentModel? {
            return if (source.readInt() != 0) {
                TextContentModel().apply { text = source.readString() }
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<TextContentModel?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = TextContentModelCreator()
    }
}
