/*
 * Holds one innings of a cricket scorecard, filled by Gson from the snake_case JSON keys, and
 * turns it into an Android Parcel and back. writeToParcel and CREATOR.createFromParcel handle the
 * nineteen fields in the same order with the same encoding. A Parcel carries no field names, so
 * each value is found only by its position. Nested lists and objects are written and read by their
 * own writeToParcel and CREATOR. Changing the order or encoding on one side without the other
 * misreads every later field.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Innings(
    @SerializedName("allotted_overs")
    val allotted_overs: String? = null,
    @SerializedName("batsmen")
    val batsmen: List<Batsmen>? = null,
    @SerializedName("batting_team")
    val batting_team: Int? = null,
    @SerializedName("bowlers")
    val bowlers: List<Bowler>? = null,
    @SerializedName("byes")
    val byes: String? = null,
    @SerializedName("fallof_wickets")
    val fallof_wickets: List<FallOfWicket>? = null,
    @SerializedName("full_name")
    val full_name: String? = null,
    @SerializedName("legbyes")
    val legbyes: String? = null,
    @SerializedName("noballs")
    val noballs: String? = null,
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("overs")
    val overs: String? = null,
    @SerializedName("partnership_current")
    val partnership_current: PartnershipCurrent? = null,
    @SerializedName("penalty")
    val penalty: String? = null,
    @SerializedName("power_play")
    val power_play: PowerPlay? = null,
    @SerializedName("runrate")
    val runrate: String? = null,
    @SerializedName("short_name")
    val short_name: String? = null,
    @SerializedName("total")
    val total: String? = null,
    @SerializedName("wickets")
    val wickets: String? = null,
    @SerializedName("wides")
    val wides: String? = null
  ) : Parcelable {

  // Nullable values are written as a presence flag (1/0) followed by the value
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Strings go straight to writeString, which accepts null itself, so they carry no presence
    // flag.
    parcel.writeString(allotted_overs)
    // A list is written as flag 1, then its size, then each element in turn; two batsmen give 1, 2
    // and then two Batsmen records. An empty list writes 1, 0 and reads back as an empty list, not
    // null.
    if (batsmen != null) {
      parcel.writeInt(1)
      parcel.writeInt(batsmen.size)
      for (item in batsmen) {
        item.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    // batting_team is a nullable Int, and writeInt takes only a non-null value, so it needs the
    // flag before its value.
    if (batting_team != null) {
      parcel.writeInt(1)
      parcel.writeInt(batting_team)
    } else {
      parcel.writeInt(0)
    }
    if (bowlers != null) {
      parcel.writeInt(1)
      parcel.writeInt(bowlers.size)
      for (item in bowlers) {
        item.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(byes)
    if (fallof_wickets != null) {
      parcel.writeInt(1)
      parcel.writeInt(fallof_wickets.size)
      for (item in fallof_wickets) {
        item.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(full_name)
    parcel.writeString(legbyes)
    parcel.writeString(noballs)
    parcel.writeString(number)
    parcel.writeString(overs)
    // The nested object writes its own fields right after the flag, with flags 0.
    if (partnership_current != null) {
      parcel.writeInt(1)
      partnership_current.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(penalty)
    if (power_play != null) {
      parcel.writeInt(1)
      power_play.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(runrate)
    parcel.writeString(short_name)
    parcel.writeString(total)
    parcel.writeString(wickets)
    parcel.writeString(wides)
  }

  /**
   * Returns 0 because none of the fields hold file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Android finds a Parcelable's creator through a static field named CREATOR, which a companion
   * object with this name provides.
   */
  companion object CREATOR : Parcelable.Creator<Innings> {
    override fun createFromParcel(parcel: Parcel): Innings {
      // Reads mirror the write order exactly; skipping a flag or swapping two reads shifts every
      // value after it.
      val allottedOvers = parcel.readString()
      val batsmenList: ArrayList<Batsmen>?
      if (parcel.readInt() != 0) {
        // The count read after the flag sets the capacity and how many Batsmen records are read; a
        // count of 3 reads three, and 0 reads none.
        var count = parcel.readInt()
        batsmenList = ArrayList(count)
        while (count != 0) {
          batsmenList.add(Batsmen.CREATOR.createFromParcel(parcel))
          count--
        }
      } else {
        batsmenList = null
      }
      // A flag of 0 gives null; otherwise the next int is the batting team.
      val battingTeam = if (parcel.readInt() != 0) parcel.readInt() else null
      val bowlerList: ArrayList<Bowler>?
      if (parcel.readInt() != 0) {
        var count = parcel.readInt()
        bowlerList = ArrayList(count)
        while (count != 0) {
          bowlerList.add(Bowler.CREATOR.createFromParcel(parcel))
          count--
        }
      } else {
        bowlerList = null
      }
      val byes = parcel.readString()
      val wicketList: ArrayList<FallOfWicket>?
      if (parcel.readInt() != 0) {
        var count = parcel.readInt()
        wicketList = ArrayList(count)
        while (count != 0) {
          wicketList.add(FallOfWicket.CREATOR.createFromParcel(parcel))
          count--
        }
      } else {
        wicketList = null
      }
      val fullName = parcel.readString()
      val legbyes = parcel.readString()
      val noballs = parcel.readString()
      val number = parcel.readString()
      val overs = parcel.readString()
      // The object's fields are read only when its flag is non-zero, matching how writeToParcel
      // wrote them.
      val partnership = if (parcel.readInt() != 0) PartnershipCurrent.CREATOR.createFromParcel(parcel) else null
      val penalty = parcel.readString()
      val powerPlay = if (parcel.readInt() != 0) PowerPlay.CREATOR.createFromParcel(parcel) else null
      val runrate = parcel.readString()
      val shortName = parcel.readString()
      val total = parcel.readString()
      val wickets = parcel.readString()
      val wides = parcel.readString()
      // Arguments follow the primary constructor's positional order, which here matches the parcel
      // order.
      return Innings(allottedOvers, batsmenList, battingTeam, bowlerList, byes, wicketList, fullName, legbyes,
          noballs, number, overs, partnership, penalty, powerPlay, runrate, shortName, total, wickets, wides)
    }

    /**
     * Gives an array of the requested size with every slot null.
     */
    override fun newArray(size: Int): Array<Innings?> {
      return arrayOfNulls(size)
    }
  }


}
