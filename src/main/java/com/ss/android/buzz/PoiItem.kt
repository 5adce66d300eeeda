/*
 * Holds a place's id, name, address and optional avatar image, and round-trips them through a
 * Parcel in declaration order.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PoiItem(
    @SerializedName("poi_id") var poiId: String = "",
    @SerializedName("poi_name") var poiName: String = "",
    @SerializedName("address") var address: String = "",
    @SerializedName("avatar") var avatar: BzImage? = null) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(poiId)
    parcel.writeString(poiName)
    parcel.writeString(address)
    // The avatar follows a flag int: 0 for none, or 1 followed by BzImage's fields written
    // directly, which PoiItemCreator reads back through BzImage.CREATOR.
    parcel.run {
      avatar?.let { image ->
        writeInt(1)
        image.writeToParcel(this, 0)
      } ?: writeInt(0)
    }
  }

  class PoiItemCreator : Parcelable.Creator<PoiItem> {
    /**
     * Null strings become empty strings to match the non-null property types.
     */
    override fun createFromParcel(parcel: Parcel) = PoiItem(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        if (parcel.readInt() != 0) BzImage.CREATOR.createFromParcel(parcel) else null)

    override fun newArray(size: Int): Array<PoiItem?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PoiItem> = PoiItemCreator()
  }
}
