/*
 * Image message content parsed by Gson from the image key. Its parcel form holds only a presence
 * marker: writeToParcel writes 1, and the creator returns a new instance with imImage left null
 * when the marker is non-zero, or null when it reads 0.
 */
package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ImageContentModel: BaseContentModel(), Parcelable {
    @SerializedName("image")
    var imImage: IMImageModel? = null
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class ImageContentModelCreator : Parcelable.Creator<ImageContentModel> {
        override fun createFromParcel(source: Parcel): ImageContentModel? {
            return if (source.readInt() != 0) {
               ImageContentModel()
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<ImageContentModel?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = ImageContentModelCreator()
    }
}
