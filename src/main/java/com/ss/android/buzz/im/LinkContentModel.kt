/*
 * Link message content parsed by Gson: the plain text plus a list of RichText spans under the
 * links key. Parcelling keeps only a marker: writeToParcel writes 1, and the creator answers any
 * non-zero marker with a new instance whose richTexts and text are null, or returns null for 0.
 */
package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 消息内容体（content）结构
 */
class LinkContentModel: BaseContentModel(), Parcelable {
    @SerializedName("links")
    var richTexts: List<RichText>? = null
    @SerializedName("text")
    var text: String? = null

    override fun toString(): String {
        return "LinkContentModel(richTexts=$richTexts, text=$text)"
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class LinkContentModelCreator: Parcelable.Creator<LinkContentModel> {
        override fun createFromParcel(source: Parcel): LinkContentModel? {
            return if (source.readInt() != 0) {
                LinkContentModel()
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<LinkContentModel?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = LinkContentModelCreator()
    }
}
