/*
 * One special span inside a link message: type, text, start position, link and an optional
 * UrlPreview. It is parsed by Gson and parcelled with a flag-then-value scheme, where nullable
 * ints and the preview each get a 1 or 0 flag and strings are written as they are.
 */
package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Link内的特别处理
 */
class RichText(
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("start")
    var start: Int? = null,
    @SerializedName("link")
    var link: String? = null,
    /**
     * 该链接的预览数据
     */
    @SerializedName("url_preview")
    var urlPreview: UrlPreview? = null

) : Parcelable {

    override fun toString(): String {
        return "RichText(type=$type, text=$text, start=$start, link=$link, urlPreview=$urlPreview)"
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is type, text, start, link, urlPreview; RichText(type = 2, start = 4) alone writes 1,
     * 2, null, 1, 4, null, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        type?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: dest.writeInt(0)

        dest.writeString(text)

        start?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: dest.writeInt(0)

        dest.writeString(link)

        urlPreview?.apply {
            dest.writeInt(1)
            urlPreview?.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
    }

    class RichTextCreator : Parcelable.Creator<RichText> {
        /**
         * The final flag decides whether UrlPreview.CREATOR consumes the remaining title, image
         * and source fields.
         */
        override fun createFromParcel(source: Parcel): RichText {
            return RichText(
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                if(source.readInt() != 0) UrlPreview.CREATOR.createFromParcel(source) else null
            )
        }

        override fun newArray(size: Int): Array<RichText?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = RichTextCreator()
    }
}
