/*
 * MatchModel is an open base type with three nested subclasses: an empty placeholder, a holder for
 * optional text, and Match. Match is filled by Gson from JSON and is the only subclass that
 * implements Parcelable. Its writeToParcel and CREATOR.createFromParcel use the same field order.
 * Nullable lists and the live scorecard get a presence flag. Strings and plain ints are written
 * directly.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class MatchModel {

  /**
   * Holds no data and only stands in as a MatchModel.
   */
  class EmptyMatchModel: MatchModel()
  /**
   * Holds an optional text, null by default.
   */
  class TextHolder(
      var text: String? = null
  ): MatchModel()

  /**
   * id and matchId have no default and are non-null, so JSON or a parcel without them can't build
   * a valid Match.
   */
  class Match(
      @SerializedName("id")
      var id: String,
      @SerializedName("match_id")
      var matchId: String,
      @SerializedName("live_id")
      var liveId: String? = null,
      @SerializedName("name")
      var name: String? = null,
      @SerializedName("start_time")
      var startTime: Int = 0,
      @SerializedName("end_time")
      var endTime: Int = 0,
      @SerializedName("type")
      var type: String? = "",
      @SerializedName("status")
      var status: Int = 0,
      @SerializedName("status_text")
      var statusText: String? = null,
      @SerializedName("teams")
      var teams: List<BuzzTeamModel>? = null,
      @SerializedName("current_score")
      var currentScore: String? = null,
      @SerializedName("live_scorecard")
      val liveScoreCard: LiveScoreCard? = null
  ) : MatchModel() , Parcelable {

      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(matchId)
        parcel.writeString(liveId)
        parcel.writeString(name)
        // startTime, endTime and status are non-null Ints that default to 0, so they are written
        // without a flag.
        parcel.writeInt(startTime)
        parcel.writeInt(endTime)
        parcel.writeString(type)
        parcel.writeInt(status)
        parcel.writeString(statusText)
        // teams is a var, so it is copied to a local to allow the null check and the smart cast on
        // it.
        val teamList = teams
        if (teamList != null) {
          parcel.writeInt(1)
          parcel.writeInt(teamList.size)
          for (team in teamList) {
            team.writeToParcel(parcel, 0)
          }
        } else {
          parcel.writeInt(0)
        }
        parcel.writeString(currentScore)
        if (liveScoreCard != null) {
          parcel.writeInt(1)
          liveScoreCard.writeToParcel(parcel, 0)
          // Returns early so the 0 flag below is written only when there is no scorecard.
          return
        }
        parcel.writeInt(0)
      }

      override fun describeContents(): Int {
        return 0
      }

      companion object CREATOR : Parcelable.Creator<Match> {
        override fun createFromParcel(parcel: Parcel): Match {
          // A null read for id or matchId throws here, because the constructor requires both.
          val id = parcel.readString()!!
          val matchId = parcel.readString()!!
          val liveId = parcel.readString()
          val name = parcel.readString()
          val startTime = parcel.readInt()
          val endTime = parcel.readInt()
          val type = parcel.readString()
          val status = parcel.readInt()
          val statusText = parcel.readString()
          val teamList: ArrayList<BuzzTeamModel>?
          if (parcel.readInt() != 0) {
            // Reads as many BuzzTeamModel records as the count says, one per loop step, until the
            // count reaches zero.
            var count = parcel.readInt()
            teamList = ArrayList(count)
            while (count != 0) {
              teamList.add(BuzzTeamModel.CREATOR.createFromParcel(parcel))
              count--
            }
          } else {
            teamList = null
          }
          val currentScore = parcel.readString()
          // The scorecard is parsed only when its flag is non-zero, as writeToParcel wrote it.
          val card = if (parcel.readInt() != 0) LiveScoreCard.CREATOR.createFromParcel(parcel) else null
          return Match(id, matchId, liveId, name, startTime, endTime, type, status, statusText, teamList,
              currentScore, card)
        }

        override fun newArray(size: Int): Array<Match?> {
          return arrayOfNulls(size)
        }
      }

  }


}
