/*
 * Defines a Parcelable date and time value.
 */
package com.ss.android.utils

import android.os.Parcel
import android.os.Parcelable

data class TimeBean(
  val year: Int,
  val month: Int,
  val day: Int,
  val hour: Int,
  val minute: Int
) : Parcelable {
  /**
   * The fields are read in the same order that writeToParcel writes them. Changing either order
   * would silently swap the fields.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readInt()
  )

  /**
   * Writes five ints: year, month, day, hour and minute.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(year)
    parcel.writeInt(month)
    parcel.writeInt(day)
    parcel.writeInt(hour)
    parcel.writeInt(minute)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Android finds this CREATOR companion to rebuild TimeBean instances and arrays from a Parcel.
   */
  companion object CREATOR : Parcelable.Creator<TimeBean> {
    override fun createFromParcel(parcel: Parcel): TimeBean {
      return TimeBean(parcel)
    }

    override fun newArray(size: Int): Array<TimeBean?> {
      return arrayOfNulls(size)
    }
  }
}
