/*
 * Holds the current batting partnership: balls, runs and the batsmen in it, filled by Gson from
 * JSON. It parcels the two strings directly and the optional batsmen list as a flag, a size and
 * the elements. Reading follows the same order.
 */
package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PartnershipCurrent(
    @SerializedName("balls")
    val balls: String? = null,
    @SerializedName("batsmen")
    val batsmen: List<BatsmenX>? = null,
    @SerializedName("runs")
    val runs: String? = null
  ) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(balls)
    // A present list writes 1, its size and then each BatsmenX; null writes only 0, and an empty
    // list writes 1, 0.
    if (batsmen != null) {
      parcel.writeInt(1)
      parcel.writeInt(batsmen.size)
      for (item in batsmen) {
        item.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(runs)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<PartnershipCurrent> {
    override fun createFromParcel(parcel: Parcel): PartnershipCurrent {
      val balls = parcel.readString()
      val batsmenList: ArrayList<BatsmenX>?
      if (parcel.readInt() != 0) {
        // The count sets how many BatsmenX records are read before runs, so it must match the size
        // that was written.
        var count = parcel.readInt()
        batsmenList = ArrayList(count)
        while (count != 0) {
          batsmenList.add(BatsmenX.CREATOR.createFromParcel(parcel))
          count--
        }
      } else {
        batsmenList = null
      }
      // runs is read last because writeToParcel writes it after the batsmen list.
      val runs = parcel.readString()
      return PartnershipCurrent(balls, batsmenList, runs)
    }

    override fun newArray(size: Int): Array<PartnershipCurrent?> {
      return arrayOfNulls(size)
    }
  }


}
