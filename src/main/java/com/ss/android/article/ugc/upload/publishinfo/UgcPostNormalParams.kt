/*
 * Holds two int settings of a post, named for JSON through Gson, and packs them into a Parcel as
 * two ints in a fixed order.
 */
package com.ss.android.article.ugc.upload.publishinfo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UgcPostNormalParams(
  @SerializedName("use_fans") var useFansBroadcast: Int = 0,
  @SerializedName("cover_set_by_user") var coverSetByUser: Int = 0
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(useFansBroadcast)
    dest.writeInt(coverSetByUser)
  }

  companion object CREATOR : Parcelable.Creator<UgcPostNormalParams> {
    override fun createFromParcel(parcel: Parcel): UgcPostNormalParams {
      // Kotlin evaluates arguments left to right, so the first int read goes to useFansBroadcast,
      // which matches the write order.
      return UgcPostNormalParams(parcel.readInt(), parcel.readInt())
    }

    override fun newArray(size: Int): Array<UgcPostNormalParams?> {
      return arrayOfNulls(size)
    }
  }
}
