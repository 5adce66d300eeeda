/*
 * Parcels a template's image style string and its width and height, reading them back in write
 * order.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable

data class UgcTemplateParams(
  val imageStyle: String,
  val imageW: Int,
  val imageH: Int,
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(imageStyle)
    parcel.writeInt(imageW)
    parcel.writeInt(imageH)
  }

  override fun describeContents(): Int {
    return 0
  }

  class UgcTemplateParamsCreator : Parcelable.Creator<UgcTemplateParams> {
    override fun createFromParcel(parcel: Parcel): UgcTemplateParams {
      // Kotlin evaluates arguments left to right, so the first readInt yields imageW and the
      // second yields imageH. This matches the write order.
      return UgcTemplateParams(parcel.readString()!!, parcel.readInt(), parcel.readInt())
    }

    override fun newArray(size: Int): Array<UgcTemplateParams?> {
      return arrayOfNulls(size)
    }
  }
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UgcTemplateParams> = UgcTemplateParamsCreator()
  }
}
