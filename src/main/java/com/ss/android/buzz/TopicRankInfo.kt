/*
 * Holds a topic's rank, link and title as parsed by Gson and makes them Parcelable. The nullable
 * rank is preceded by a presence flag so that the reader can restore null.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TopicRankInfo(
    @SerializedName("current_rank")
    val currentRank: Int? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("title")
    val title: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // a leading flag tells whether a rank follows
            if (currentRank != null) {
                writeInt(1)
                writeInt(currentRank)
            } else {
                writeInt(0)
            }
            writeString(link)
            writeString(title)
        }
    }

    companion object CREATOR : Parcelable.Creator<TopicRankInfo> {
        override fun createFromParcel(source: Parcel): TopicRankInfo {
            // Reads must follow the order used by writeToParcel: flag, optional rank, link, then
            // title. For example, a parcel starting 1, 5 gives rank 5, while one starting 0 goes
            // straight to the link string.
            return TopicRankInfo(
                currentRank = if (source.readInt() != 0) source.readInt() else null,
                link = source.readString(),
                title = source.readString()
            )
        }

        override fun newArray(size: Int): Array<TopicRankInfo?> = arrayOfNulls(size)
    }
}
