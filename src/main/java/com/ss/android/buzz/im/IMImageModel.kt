/*
 * Image content for messages, mapped from JSON field names by Gson and passed between components
 * as a Parcelable. writeToParcel and the creator must handle the same fields in the same order:
 * width, height, isGif, six strings, then callBackType. Nullable ints and the boolean are written
 * as a 0 or 1 flag followed by the value. Strings rely on Parcel's own null handling.
 */
package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class IMImageModel constructor(
        @SerializedName("width")
        val width: Int? = null,
        @SerializedName("height")
        val height: Int? = null,
        @SerializedName("is_gif")
        val isGif: Boolean? = null,
        @SerializedName("uri")
        var uri: String? = null,
        @SerializedName("original_md5")
        var originalMd5: String? = null,
        @SerializedName("encryption_md5")
        var encryptionMd5: String? = null,
        @SerializedName("algorithm")
        var algorithm: String? = null,
        @SerializedName("secret_key")
        var secretKey: String? = null,
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("callback_type")
        var callBackType: Int? = null
    ): Parcelable {
    companion object {

        @JvmField val CREATOR: Parcelable.Creator<IMImageModel> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<IMImageModel> {

            // Nullable values are preceded by a presence flag
            override fun createFromParcel(source: Parcel): IMImageModel {
                // Reads mirror writeToParcel exactly; adding or reordering a field in one place
                // but not the other shifts every later read. isGif comes back true for a stored 1.
                return IMImageModel(if (source.readInt() != 0) source.readInt() else null, if (source.readInt() != 0) source.readInt() else null, if (source.readInt() != 0) source.readInt() != 0 else null,
                    source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), if (source.readInt() != 0) source.readInt() else null)
            }

            override fun newArray(size: Int): Array<IMImageModel?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Example: a width of 320 writes 1 then 320, while a null width writes only 0, so the
            // reader skips the value read.
            width?.let { this.writeInt(1);this.writeInt(it) } ?: this.writeInt(0)
            height?.let { this.writeInt(1);this.writeInt(it) } ?: this.writeInt(0)
            isGif?.let { this.writeInt(1);this.writeInt(if (it) 1 else 0) } ?: this.writeInt(0)
            this.writeString(uri)
            this.writeString(originalMd5)
            this.writeString(encryptionMd5)
            this.writeString(algorithm)
            this.writeString(secretKey)
            this.writeString(text)
            // This flag-and-value pair comes last, so the creator reads it after the six strings.
            callBackType?.let { this.writeInt(1);this.writeInt(it) } ?: this.writeInt(0)
        }
    }


}
