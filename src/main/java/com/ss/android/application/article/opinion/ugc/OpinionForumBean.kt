/*
 * Describes a forum that a post can belong to; Gson fills it from JSON, and Parcelable lets it
 * pass between Android components. The secondary constructor and writeToParcel must keep the same
 * field order, and the CREATOR companion rebuilds instances from that order.
 */
package com.ss.android.application.article.opinion.ugc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.framework.image.manager.ImageInfo

/**
 * @package com.ss.android.application.article.opinion.ugc
 */
open class OpinionForumBean(
    @SerializedName("id") val forumId: Long,
    @SerializedName("item_id") val itemId: Long,
    @SerializedName("name") val name: String,
    @SerializedName("deleted") var deleted: Boolean
) : Parcelable {

  var background: ImageInfo? = null

  var imprId: String? = null

  /**
   * Reads in the exact order writeToParcel writes: two longs, a string where null becomes empty,
   * and one byte where any nonzero value means deleted.
   */
  constructor(parcel: Parcel) : this(
      parcel.readLong(),
      parcel.readLong(),
      parcel.readString() ?: "",
      parcel.readByte() != 0.toByte()) {

  }

  /**
   * background and imprId are not written, so an instance rebuilt from a parcel has both null.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(forumId)
    parcel.writeLong(itemId)
    parcel.writeString(name)
    parcel.writeByte(if (deleted) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<OpinionForumBean> {
    override fun createFromParcel(parcel: Parcel): OpinionForumBean {
      return OpinionForumBean(parcel)
    }

    override fun newArray(size: Int): Array<OpinionForumBean?> {
      return arrayOfNulls(size)
    }
  }


}
