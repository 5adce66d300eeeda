/*
 * Carries a list of link spans, each with a link string, start offset, length, type code and
 * optional mention id, forum id and URL preview, from Gson JSON into an Android Parcel and back.
 * Every nullable field is written as a 1 or 0 presence flag followed by the value. Each creator
 * reads in exactly the order its matching writeToParcel writes, so a field added on one side must
 * be added on the other at the same position.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.feed.framework.extend.UrlPreviewInfo

data class RichSpan(
        @SerializedName("links")
        val links: MutableList<RichSpanItem>? = null

) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RichSpan> = RichSpanCreator()
    }

    data class RichSpanItem(
            @SerializedName("link")
            val link: String = "",
            @SerializedName("start")
            var start: Int = 0,
            @SerializedName("length")
            var length: Int = 0,
            @SerializedName("type")
            val type: Int = 0,
            @SerializedName("mention_user_id")
            val mentionUserId: Long? = null,
            @SerializedName("forum_id")
            var forumId: Long? = null,
            @SerializedName("url_preview")
            val urlPreview: UrlPreviewInfo? = null
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RichSpanItem> = RichSpanItemCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here is the wire format that RichSpanItemCreator reads. The incoming flags
         * are not forwarded, and the preview is written with flags 0.
         */
        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeString(link)
            parcel.writeInt(start)
            parcel.writeInt(length)
            parcel.writeInt(type)
            // Copying the property into a local lets the null check smart-cast. For example, a
            // mention id of 42 writes 1 then 42, and a null id writes only 0.
            val mentionUserId = mentionUserId
            if (mentionUserId != null) {
                parcel.writeInt(1)
                parcel.writeLong(mentionUserId)
            } else {
                parcel.writeInt(0)
            }
            val forumId = forumId
            if (forumId != null) {
                parcel.writeInt(1)
                parcel.writeLong(forumId)
            } else {
                parcel.writeInt(0)
            }
            val urlPreview = urlPreview

            if (urlPreview != null) {
                parcel.writeInt(1)
                urlPreview.writeToParcel(parcel, 0)
                // Returning here keeps the trailing 0 flag from being written after a present
                // preview.
                return
            }
            parcel.writeInt(0)
        }

        class RichSpanItemCreator : Parcelable.Creator<RichSpanItem> {
            override fun createFromParcel(parcel: Parcel): RichSpanItem {
                // A null link string in the parcel becomes an empty string, because link is
                // non-null.
                return RichSpanItem(
                        parcel.readString() ?: "",
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        if (parcel.readInt() != 0) parcel.readLong() else null,
                        if (parcel.readInt() != 0) parcel.readLong() else null,
                        if (parcel.readInt() != 0) UrlPreviewInfo.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(i: Int): Array<RichSpanItem?> {
                return arrayOfNulls(i)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * An empty list writes 1 then 0 and reads back as an empty list, while a null list writes only
     * 0 and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        val arrayList = links
        if (arrayList != null) {
            parcel.writeInt(1)
            parcel.writeInt(arrayList.size)
            val it = arrayList.iterator()
            while (it.hasNext()) {
                it.next().writeToParcel(parcel, 0)
            }
            return
        }
        parcel.writeInt(0)
    }

    class RichSpanCreator : Parcelable.Creator<RichSpan> {
        override fun newArray(i: Int): Array<RichSpan?> {
            return arrayOfNulls(i)
        }

        override fun createFromParcel(parcel: Parcel): RichSpan {
            return RichSpan(
                if (parcel.readInt() != 0) parcel.readInt().let { size ->
                    var index = size
                    ArrayList<RichSpanItem>(size).apply {
                        // The count is consumed as a countdown, so a size of 3 runs the loop three
                        // times. Each pass reads one whole item from the current parcel position.
                        while (index != 0) {
                            add(RichSpanItem.CREATOR.createFromParcel(parcel))
                            index--
                        }
                    }
                } else
                    null
            )
        }
    }
}
