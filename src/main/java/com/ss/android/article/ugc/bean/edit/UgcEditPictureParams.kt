/*
 * Holds the inputs for a picture editing screen: media items, trace id, music, event extras, type,
 * effects, an optional state id and a pass-through Bundle. writeToParcel writes them in
 * declaration order. CREATOR.createFromParcel reads them back in that same order.
 */
package com.ss.android.article.ugc.bean.edit

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.bean.UgcEventExtras
import com.ss.android.article.ugc.bean.UgcVEEffect
import com.ss.android.article.ugc.upload.service.MediaItem
import com.ss.android.buzz.BuzzMusic

data class UgcEditPictureParams(
  val mediaItems: List<MediaItem>,
  val traceId: String,
  val buzzMusic: BuzzMusic?,
  val eventExtras: UgcEventExtras,
  val ugcType: UgcType,
  val veEffects: List<UgcVEEffect>,
  val veStateId: Long?,
  val passThroughBundle: Bundle?
) : IUgcEditParams {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(mediaItems.size)
    // Each item is written inline without a class marker, so reading uses MediaItem.CREATOR at the
    // same position, after the count.
    mediaItems.forEach { it.writeToParcel(parcel, 0) }
    parcel.writeString(traceId)
    parcel.writeParcelable(buzzMusic, flags)
    eventExtras.writeToParcel(parcel, 0)
    // The enum is stored by name, so reading depends on the constant names and valueOf throws on
    // an unknown one.
    parcel.writeString(ugcType.name)
    parcel.writeInt(veEffects.size)
    veEffects.forEach { parcel.writeParcelable(it, flags) }
    // The flag tells the reader whether a Long follows; writing 0 alone stands for null.
    if (veStateId != null) {
      parcel.writeInt(1)
      parcel.writeLong(veStateId)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeBundle(passThroughBundle)
  }

  companion object CREATOR : Parcelable.Creator<UgcEditPictureParams> {
    override fun createFromParcel(parcel: Parcel): UgcEditPictureParams {
      return UgcEditPictureParams(
        mediaItems = (0 until parcel.readInt()).map {
          MediaItem.CREATOR.createFromParcel(parcel)
        },
        traceId = parcel.readString()!!,
        buzzMusic = parcel.readParcelable(UgcEditPictureParams::class.java.classLoader),
        eventExtras = UgcEventExtras.CREATOR.createFromParcel(parcel),
        ugcType = UgcType.valueOf(parcel.readString()!!),
        veEffects = (0 until parcel.readInt()).map {
          // A null entry in the parcel makes !! throw, so the list never holds nulls.
          parcel.readParcelable<UgcVEEffect>(UgcEditPictureParams::class.java.classLoader)!!
        },
        veStateId = if (parcel.readInt() != 0) parcel.readLong() else null,
        passThroughBundle = parcel.readBundle()

      )
    }

    override fun newArray(size: Int): Array<UgcEditPictureParams?> {
      return arrayOfNulls(size)
    }
  }
}
