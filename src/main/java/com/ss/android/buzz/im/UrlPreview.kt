/*
 * Link preview data: page title, image and source, built by Gson and parcelled without presence
 * flags. Strings go through writeString, which carries null itself, and the BzImage goes through
 * writeParcelable, which records its class so readParcelable can rebuild it.
 */
package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage

/**
 * 用于链接预览数据
 */
class UrlPreview(
    /**
     * 页面的标题
     */
    @SerializedName("title")
    val title: String? = null,

    /**
     * 页面的图片
     */
    @SerializedName("image")
    val image: BzImage? = null,

    /**
     * 来源
     */
    @SerializedName("source")
    var source: String? = null
) : Parcelable {

    override fun toString(): String {
        return "UrlPreview(title=$title, image=$image, source=$source)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeParcelable(image, flags)
        dest.writeString(source)
    }

    class UrlPreviewCreator : Parcelable.Creator<UrlPreview> {
        override fun createFromParcel(source: Parcel): UrlPreview {
            return UrlPreview(
                source.readString(),
                source.readParcelable(UrlPreview::class.java.classLoader),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<UrlPreview?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = UrlPreviewCreator()
    }
}
