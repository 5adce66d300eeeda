/*
 * Holds a city's name, geoname id and a checked flag, read by Gson under the asci_name and
 * geoname_id keys and passed between Android components as a Parcelable. writeToParcel writes
 * name, id, then the flag as 1 or 0, and CityCreator reads them back in that order through the
 * three-argument constructor.
 */
package com.ss.android.buzz.switchaccount

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class City() : android.os.Parcelable {
  @SerializedName("asci_name")
  var cityName: String = ""

  @SerializedName("geoname_id")
  var geoNameId: String = ""
  var isChecked: Boolean = false

  constructor(
    cityName: String,
    geoNameId: String,
    isChecked: Boolean = false) : this() {
    this.geoNameId = geoNameId
    this.cityName = cityName
    this.isChecked = isChecked
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.run {
      writeString(cityName)
      writeString(geoNameId)
      writeInt(if (isChecked) 1 else 0)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<City> = CityCreator()
  }

  class CityCreator : Parcelable.Creator<City> {
    /**
     * Reads must match the write order exactly, or name and id swap; any non-zero int restores
     * isChecked as true.
     */
    override fun createFromParcel(source: Parcel): City {
      return City(
        source.readString()!!,
        source.readString()!!,
        source.readInt() != 0,
      )
    }

    override fun newArray(size: Int): Array<City?> {
      return arrayOfNulls(size)
    }
  }
}
