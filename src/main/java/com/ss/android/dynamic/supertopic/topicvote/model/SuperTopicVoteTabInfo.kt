/*
 * Describes one tab: first-level names, a colour and a list of second-level vote boards, written
 * to a Parcel with a hand-made list encoding. The nested boards are written and read through their
 * own writeToParcel and CREATOR, with no class name stored.
 */
package com.ss.android.dynamic.supertopic.topicvote.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SuperTopicVoteTabInfo(
        @SerializedName(value = "first_level")
        var firstLevel: String? = "",
        @SerializedName(value = "first_level_en")
        var firstLevelEn: String? = "",
        @SerializedName(value = "second_level")
        var secondLevel: List<SuperTopicVoteOverViewModel>? = null,
        @SerializedName(value = "color")
        var color: String? = ""

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstLevel)
        dest.writeString(firstLevelEn)
        // Writes a presence flag, then the count, then each board. For example, two boards give 1,
        // 2, board, board, and a null list gives only 0.
        secondLevel?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { secondCategory ->
                secondCategory.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        // The colour comes after the list, so the reader must consume every board before reading
        // it.
        dest.writeString(color)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuperTopicVoteTabInfo> = object : Parcelable.Creator<SuperTopicVoteTabInfo> {
            override fun createFromParcel(source: Parcel): SuperTopicVoteTabInfo = SuperTopicVoteTabInfo(
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) {
                        source.readInt().let { count ->
                            val list = ArrayList<SuperTopicVoteOverViewModel>(count)
                            for (i in 0 until count) {
                                // Calls CREATOR directly because each board was written with
                                // writeToParcel rather than writeParcelable, so there is no class
                                // name to read.
                                list.add(SuperTopicVoteOverViewModel.CREATOR.createFromParcel(source))
                            }
                            list
                        }
                    } else null,
                    source.readString()
            )
            override fun newArray(size: Int): Array<SuperTopicVoteTabInfo?> = arrayOfNulls(size)
        }
    }
}
