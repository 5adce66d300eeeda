/*
 * Models one ranked forum entry on a vote board. Gson fills it from JSON, and it can be passed
 * between Android components as a Parcelable or a Serializable. writeToParcel writes the fields in
 * a fixed order, and BoardModelCreator reads them back in exactly that order. CREATOR exposes the
 * creator where Android looks for it, so any new field must be written and read at the same
 * position in both methods.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage
import java.io.Serializable

data class SuperTopicVoteBoardModel(
        @SerializedName("forum_id")
        var forumId: Long = 0,
        @SerializedName("forum_name")
        var forumName: String? = "",
        @SerializedName("board_id")
        var boardId: Long = 0,
        @SerializedName("board_name")
        var boardName: String? = "",
        @SerializedName("board_name_en")
        var boardNameEn: String? = "",
        @SerializedName("color")
        var boardColor: String? = "",
        @SerializedName("score")
        var score: Long = 0,
        @SerializedName("rank")
        var rank: Long = 0,
        @SerializedName("rank_shift")
        var rankShift: Long = 0,
        @SerializedName("score_to_front") // 距离上一个榜的目标值大小
        var scoreToFront: Long = 0,
        @SerializedName("progress_percentage")
        var progressPercentage: String? = "",
        @SerializedName("share_text")
        var shareText: String? = "",
        @SerializedName("banner_url")
        var banner: BzImage? = null,
        @SerializedName("avatar")
        var avatar: BzImage? = null,
        @SerializedName("vote_url")
        var voteUrl: String? = "",
        @SerializedName("is_subscribe")
        var isSubscribe: Int = 0,
        @SerializedName("is_offline")
        var isOffline: Int = 0,
        @SerializedName("forum_sub_text")
        var forumSubText: String? = ""
) : VoteListItem(), Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuperTopicVoteBoardModel> = BoardModelCreator()

    }

    /**
     * Only the value 1 counts as offline; 0 or any other integer reads as online.
     */
    val isItemOffline: Boolean get() = isOffline == 1

    class BoardModelCreator : Parcelable.Creator<SuperTopicVoteBoardModel> {

        /**
         * The read order must match writeToParcel field for field, because a mismatch shifts every
         * later value. banner and avatar use this class's class loader to resolve their BzImage
         * type.
         */
        override fun createFromParcel(p: Parcel): SuperTopicVoteBoardModel {
            return SuperTopicVoteBoardModel(
                    forumId = p.readLong(),
                    forumName = p.readString(),
                    boardId = p.readLong(),
                    boardName = p.readString(),
                    boardNameEn = p.readString(),
                    boardColor = p.readString(),
                    score = p.readLong(),
                    rank = p.readLong(),
                    rankShift = p.readLong(),
                    scoreToFront = p.readLong(),
                    progressPercentage = p.readString(),
                    shareText = p.readString(),
                    banner = p.readParcelable(SuperTopicVoteBoardModel::class.java.classLoader),
                    avatar = p.readParcelable(SuperTopicVoteBoardModel::class.java.classLoader),
                    voteUrl = p.readString(),
                    isSubscribe = p.readInt(),
                    isOffline = p.readInt(),
                    forumSubText = p.readString()
            )
        }

        /**
         * Every slot starts as null, and the framework fills the slots as it unparcels items.
         */
        override fun newArray(size: Int): Array<SuperTopicVoteBoardModel?> {
            return arrayOfNulls<SuperTopicVoteBoardModel>(size)
        }
    }

    /**
     * Returning 0 flags no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeLong(forumId)
        parcel.writeString(forumName)
        parcel.writeLong(boardId)
        parcel.writeString(boardName)
        parcel.writeString(boardNameEn)
        parcel.writeString(boardColor)
        parcel.writeLong(score)
        parcel.writeLong(rank)
        parcel.writeLong(rankShift)
        parcel.writeLong(scoreToFront)
        parcel.writeString(progressPercentage)
        parcel.writeString(shareText)
        // writeParcelable also records a null banner or avatar, so createFromParcel gets null back
        // for that slot.
        parcel.writeParcelable(banner, flag)
        parcel.writeParcelable(avatar, flag)
        parcel.writeString(voteUrl)
        parcel.writeInt(isSubscribe)
        parcel.writeInt(isOffline)
        parcel.writeString(forumSubText)
    }
}
