/*
 * Holds one trend or topic entry, filled by Gson from its JSON keys, and makes it Parcelable; it
 * also extends CategoryTabItem. writeToParcel and CREATOR.createFromParcel must handle the same
 * fields in the same order. That order is the text, six nullable numbers each behind a presence
 * flag, the image, the link and the rise flag.
 */
package com.ss.android.buzz.topic.categorytab.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage

class BuzzHotWordsData(@SerializedName("text") var text: String,
                       @SerializedName("tag_type") var tag: Int?,
                       @SerializedName("trend_type") var type: Int?,
                       @SerializedName("heat") var heat: Long?,
                       @SerializedName("id") var id: Long?,
                       @SerializedName("create_time") var createTime: Int?,
                       @SerializedName("impression_id") var impressionId: Long?,
                       @SerializedName("display_image") var image: BzImage?,
                       @SerializedName("link") var link: String?,
                       var isRise: Boolean) : CategoryTabItem(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BuzzHotWordsData> = object : Parcelable.Creator<BuzzHotWordsData> {
            // Kotlin evaluates arguments left to right, which keeps the reads in written order.
            // For example, tag null and type 2 are written as 0, 1, 2, so the first flag 0 gives a
            // null tag and the second flag 1 reads type 2.
            override fun createFromParcel(source: Parcel): BuzzHotWordsData = BuzzHotWordsData(
                    source.readString()!!,
                    source.readInt().let { if (it != 0) source.readInt() else null },
                    source.readInt().let { if (it != 0) source.readInt() else null },
                    source.readInt().let { if (it != 0) source.readLong() else null },
                    source.readInt().let { if (it != 0) source.readLong() else null },
                    source.readInt().let { if (it != 0) source.readInt() else null },
                    source.readInt().let { if (it != 0) source.readLong() else null },
                    source.readParcelable<BzImage>(BuzzHotWordsData::class.java.classLoader),
                    source.readString(),
                    0 != source.readInt()
            )

            override fun newArray(size: Int): Array<BuzzHotWordsData?> = arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so the content mask is 0.
     */
    override fun describeContents() = 0

    /**
     * Each nullable number is preceded by 1 when present or 0 when null, and nothing follows a 0;
     * the reader uses this flag to decide whether to read a value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        if (tag != null) {
            writeInt(1)
            writeInt(tag!!)
        } else {
            writeInt(0)
        }
        if (type != null) {
            writeInt(1)
            writeInt(type!!)
        } else {
            writeInt(0)
        }
        if (heat != null) {
            writeInt(1)
            writeLong(heat!!)
        } else {
            writeInt(0)
        }
        if (id != null) {
            writeInt(1)
            writeLong(id!!)
        } else {
            writeInt(0)
        }
        if (createTime != null) {
            writeInt(1)
            writeInt(createTime!!)
        } else {
            writeInt(0)
        }
        if (impressionId != null) {
            writeInt(1)
            writeLong(impressionId!!)
        } else {
            writeInt(0)
        }
        // The image may be null; it is read back with this class's class loader.
        writeParcelable(image, flags)
        writeString(link)
        // isRise is stored as 1 or 0, and reading treats any nonzero value as true.
        writeInt((if (isRise) 1 else 0))
    }
}
