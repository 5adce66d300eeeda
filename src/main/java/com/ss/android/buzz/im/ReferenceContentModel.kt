/*
 * Quoted-message content: an int origin, an optional IMPostModel, text and a callback type that
 * defaults to 1004. writeToParcel and the creator share one flag-then-value layout in constructor
 * order, with the post written as its own nested IMPostModel layout.
 */
package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 引用的消息。
 */
data class ReferenceContentModel(
    @SerializedName("come_from")
    var comeFrom: Int? = null,

    @SerializedName("post")
    var post: IMPostModel? = null,

    @SerializedName("text")
    var text: String? = null,

    /**
     * 该消息需要用到的callback type , 目前是 1004
     */
    @SerializedName("callback_type")
    val callbackType: Int? = 1004
): BaseContentModel(), Parcelable {
    /**
     * Writes comeFrom, post, text, callbackType in that order; an instance with only text = "ok"
     * and the default callback type yields 0, 0, "ok", 1, 1004.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        comeFrom?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: dest.writeInt(0)

        post?.apply {
            dest.writeInt(1)
            post?.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)

        dest.writeString(text)

        callbackType?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: dest.writeInt(0)
    }

    class ReferenceContentModelCreator : Parcelable.Creator<ReferenceContentModel> {
        override fun createFromParcel(source: Parcel): ReferenceContentModel {
            // A 0 flag for callbackType passes null explicitly, so the result keeps null instead
            // of taking the 1004 default.
            return ReferenceContentModel(
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) IMPostModel.CREATOR.createFromParcel(source) else null,
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<ReferenceContentModel?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = ReferenceContentModelCreator()
    }
}
