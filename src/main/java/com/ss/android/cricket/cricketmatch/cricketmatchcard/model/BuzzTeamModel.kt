/*
 * Carries one team's ids, names, avatar, display style, home and batting flags and score strings
 * for a match card, filled from JSON by Gson and passed between Android components as a Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same sequence: four strings, the avatar
 * parcelable, a marker-prefixed DisplayStyle, two marker-prefixed Booleans, then four more
 * strings. The properties are var, so the writer uses ?. and !! where a val would allow a smart
 * cast.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage

/**
 * This is a mutable holder filled by Gson. score defaults to an empty string rather than null, and
 * the parcel reader restores a missing score as an empty string.
 */
class BuzzTeamModel(
        @SerializedName("id") var id: String? = null,
        @SerializedName("team_id") var teamId: String? = null,
        @SerializedName("short_name") var shortName: String? = null,
        @SerializedName("full_name") var fullName: String? = null,
        @SerializedName("avatar") var avatar: BzImage? = null,
        @SerializedName("display_style") var displayStyle: DisplayStyle? = null,
        @SerializedName("is_team_home") var isTeamHome: Boolean? = null,
        @SerializedName("is_team_batting") var isTeamBatting: Boolean? = null,
        @SerializedName("score") var score: String = "",
        @SerializedName("score_over") var scoreOver: String? = null,
        @SerializedName("current_score") var currentScore: String? = null,
        @SerializedName("forum_id") var forumId: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(teamId)
            writeString(shortName)
            writeString(fullName)
            // writeParcelable stores the avatar's class name along with its data, which is why the
            // reader must pass a class loader to readParcelable to rebuild it.
            writeParcelable(avatar, flags)
            // DisplayStyle is written inline, without a class name, after a 1 or 0 marker. The
            // reader therefore calls DisplayStyle.CREATOR directly instead of readParcelable, and
            // the nested write passes 0 rather than flags.
            if (displayStyle != null) {
                writeInt(1)
                displayStyle?.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            // Each nullable Boolean becomes a marker followed by 1 or 0: isTeamHome true writes 1,
            // 1, and null writes only 0.
            if (isTeamHome != null) {
                writeInt(1)
                writeInt(if(isTeamHome!!) 1 else 0)
            } else {
                writeInt(0)
            }
            if (isTeamBatting != null) {
                writeInt(1)
                writeInt(if(isTeamBatting!!) 1 else 0)
            } else {
                writeInt(0)
            }
            // score is non-null in Kotlin, so it is written without a presence marker.
            writeString(score)
            writeString(scoreOver)
            writeString(currentScore)
            writeString(forumId)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BuzzTeamModel> {
            override fun createFromParcel(parcel: Parcel): BuzzTeamModel {
                return parcel.run {
                    val id = readString()
                    val teamId = readString()
                    val shortName = readString()
                    val fullName = readString()
                    // This class's class loader lets the system find the BzImage creator when
                    // unparceling.
                    val avatar = readParcelable<BzImage>(BuzzTeamModel::class.java.classLoader)
                    val displayStyle = if (parcel.readInt() != 0) {
                        DisplayStyle.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                    val isTeamHome = if (parcel.readInt() != 0) { parcel.readInt() != 0 } else null
                    val isTeamBatting = if (parcel.readInt() != 0) { parcel.readInt() != 0 } else null
                    // score is typed non-null, but Gson can still store null in it, so a missing
                    // string is read back as empty.
                    val score = readString() ?: ""
                    val scoreOver = readString()
                    val currentScore = readString()
                    val forumId = readString()
                    BuzzTeamModel(id, teamId, shortName, fullName, avatar, displayStyle, isTeamHome,
                                  isTeamBatting, score, scoreOver, currentScore, forumId)
                }
            }

            override fun newArray(size: Int): Array<BuzzTeamModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
