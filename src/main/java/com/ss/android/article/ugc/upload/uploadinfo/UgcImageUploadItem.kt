/*
 * Describes one chosen image (file path, size, MIME type, optional meta JSON, returned image URI
 * and pre-upload state) and flattens it into a Parcel field by field. ImageUploadItemCreator reads
 * the fields back in exactly the order writeToParcel writes them. The meta JSON travels as its
 * string form and is parsed again on read, while the nullable Boolean is packed into a single
 * byte.
 */
package com.ss.android.article.ugc.upload.uploadinfo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class UgcImageUploadItem(
    /**
     * 选择的媒体文件路径
     */
    @SerializedName("path")
    var filePath: String,

    @SerializedName("width")
    var width: Int,

    @SerializedName("height")
    var height: Int,

    @SerializedName("mimetype")
    var mimeType: String,

    @SerializedName("meta")
    var metaJson: JSONObject?,

    /**
     * 发图返回的imageUri
     */
    @SerializedName("uri")
    var imageUri: String?,
    @SerializedName("is_pre_upload")
    val isPreUpload: Boolean? = null,
    @SerializedName("pre_upload_uri")
    val preUploadUri: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filePath)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(mimeType)
        // A null metaJson writes a null string, which the reader turns back into a null
        // JSONObject.
        dest.writeString(metaJson?.toString())
        dest.writeString(imageUri)
        // -1: null, 1: true, 0: false
        dest.writeByte((isPreUpload?.let { if (it) 1 else 0 } ?: -1).toByte())
        dest.writeString(preUploadUri)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcImageUploadItem> = ImageUploadItemCreator()
    }

    class ImageUploadItemCreator : Parcelable.Creator<UgcImageUploadItem> {
        /**
         * Decoding the pre-upload byte: -1 gives null and any other value gives true unless it is
         * 0. For example, byte 1 gives true and byte 0 gives false.
         */
        override fun createFromParcel(parcel: Parcel): UgcImageUploadItem {
            return UgcImageUploadItem(
                parcel.readString()!!, parcel.readInt(), parcel.readInt(),
                parcel.readString()!!, parcel.readString()?.let {
                    // A string that is not valid JSON makes the JSONObject constructor throw
                    // JSONException.
                    JSONObject(it)
                },
                parcel.readString(),
                parcel.readByte().let { if (it.toInt() == -1) null else it.toInt() != 0 },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UgcImageUploadItem?> {
            return arrayOfNulls(size)
        }
    }
}
