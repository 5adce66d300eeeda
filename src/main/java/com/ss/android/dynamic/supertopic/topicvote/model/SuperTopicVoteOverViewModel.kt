/*
 * Describes one vote board (names, id, category, reset cycle, current stage, banner, end time,
 * colours and history) read from JSON and passed between Android components as a Parcelable. A
 * Parcel is read back by position, so writeToParcel and createFromParcel must keep the same field
 * order and the same types.
 */
package com.ss.android.dynamic.supertopic.topicvote.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage

data class SuperTopicVoteOverViewModel(
        @SerializedName(value = "board_name")
        var boardName: String? = "",
        @SerializedName(value = "board_name_en")
        var boardNameEn: String? = "",
        @SerializedName(value = "board_id")
        var boardId: Long = 0,
        @SerializedName(value = "category")
        var category: String? = "",
        @SerializedName(value = "category_en")
        var categoryEn: String? = "",
        @SerializedName(value = "reset_cycle")
        var resetCycle: Int = 0,
        @SerializedName(value = "current_stage")
        var currentStage: Int = 0,
        @SerializedName(value = "banner_url")
        var banner: BzImage? = null,
        @SerializedName(value = "end_timestamp")
        var endTimestamp: Long = 0,
        @SerializedName(value = "board_color")
        var boardColor: List<String>? = null,
        @SerializedName(value = "board_history_list")
        var boardHistoryList: MutableList<String>? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuperTopicVoteOverViewModel> = object : Parcelable.Creator<SuperTopicVoteOverViewModel> {
            // Reads values in constructor-parameter order, which matches the write order in
            // writeToParcel; reordering either side alone shifts every later value.
            override fun createFromParcel(source: Parcel): SuperTopicVoteOverViewModel = SuperTopicVoteOverViewModel(
                    source.readString(),
                    source.readString(),
                    source.readLong(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readParcelable<BzImage>(SuperTopicVoteOverViewModel::class.java.classLoader),
                    source.readLong(),
                    source.createStringArrayList(),
                    source.createStringArrayList()
            )
            override fun newArray(size: Int): Array<SuperTopicVoteOverViewModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeStringList writes a length of -1 for a null list, and createStringArrayList turns that
     * back into null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.boardName)
        dest.writeString(this.boardNameEn)
        dest.writeLong(this.boardId)
        dest.writeString(this.category)
        dest.writeString(this.categoryEn)
        dest.writeInt(this.resetCycle)
        dest.writeInt(this.currentStage)
        dest.writeParcelable(this.banner, flags)
        dest.writeLong(this.endTimestamp)
        dest.writeStringList(this.boardColor)
        dest.writeStringList(this.boardHistoryList)
    }
}
