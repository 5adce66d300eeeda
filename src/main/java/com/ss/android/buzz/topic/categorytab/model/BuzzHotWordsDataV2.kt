/*
 * Groups two lists of trend entries, the regular trends and the real-time rising ones, as read by
 * Gson, and makes the pair Parcelable. Both lists are written and read in the same order, trends
 * first and then realTimes. Each item is handed to BuzzHotWordsData's own parcel format, so a
 * change there changes this layout too.
 */
package com.ss.android.buzz.topic.categorytab.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BuzzHotWordsDataV2(@SerializedName("trends") var trends: List<BuzzHotWordsData>? = null,
                         @SerializedName("real_time_rise_trends") var realTimes: List<BuzzHotWordsData>? = null) :
        CategoryTabItem(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BuzzHotWordsDataV2> = object : Parcelable.Creator<BuzzHotWordsDataV2> {
            // Each list is a presence flag, a size and then the items without per-item flags
            override fun createFromParcel(source: Parcel): BuzzHotWordsDataV2 = BuzzHotWordsDataV2(
                    source.readInt().let {
                        // An empty list is written as 1 then 0, so it comes back as an empty list
                        // rather than null.
                        if (it != 0) {
                            val size = source.readInt()
                            // Items are read directly through BuzzHotWordsData.CREATOR, since no
                            // class name is written for each item.
                            ArrayList<BuzzHotWordsData>(size).apply { repeat(size) { add(BuzzHotWordsData.CREATOR.createFromParcel(source)) } }
                        } else null
                    },
                    source.readInt().let {
                        if (it != 0) {
                            val size = source.readInt()
                            ArrayList<BuzzHotWordsData>(size).apply { repeat(size) { add(BuzzHotWordsData.CREATOR.createFromParcel(source)) } }
                        } else null
                    }
            )

            override fun newArray(size: Int): Array<BuzzHotWordsDataV2?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Items are written with flags 0, not with the flags passed to this call.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (trends != null) {
            writeInt(1)
            writeInt(trends!!.size)
            trends!!.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            writeInt(0)
        }

        if (realTimes != null) {
            writeInt(1)
            writeInt(realTimes!!.size)
            realTimes!!.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            writeInt(0)
        }
    }
}
