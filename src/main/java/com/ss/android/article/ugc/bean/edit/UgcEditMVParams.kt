/*
 * Holds the inputs for an MV editing screen: trace id, type, event extras, music, effects, cover
 * settings, file paths and an optional state id. It goes through an Android Parcel. writeToParcel
 * lays the fields out in a fixed sequence, and CREATOR.createFromParcel reads the same sequence
 * back field by field.
 */
package com.ss.android.article.ugc.bean.edit

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.bean.UgcEventExtras
import com.ss.android.article.ugc.bean.UgcVEEffect
import com.ss.android.buzz.BuzzMusic

data class UgcEditMVParams(
  val traceId: String,
  val ugcType: UgcType,
  val eventExtras: UgcEventExtras,
  val buzzMusic: BuzzMusic?,
  val veEffects: List<UgcVEEffect>,
  val passThroughBundle: Bundle?,
  override val videoCoverTime: Long,
  override val coverPath: String?,
  override val coverSetByUser: Int,
  val filePaths: List<String>,
  val mvMusic: BuzzMusic?,
  override val veStateId: Long?
) : Parcelable, IUgcEditCoverParam, IUgcEditParams {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(traceId)
    parcel.writeString(ugcType.name)
    // Event extras are written inline with no class marker, so the reader must call
    // UgcEventExtras.CREATOR directly at this exact position.
    eventExtras.writeToParcel(parcel, 0)
    parcel.writeParcelable(buzzMusic, flags)
    // Writing the count first lets the reader loop the right number of times; with two effects
    // this writes 2, then two parcelables.
    parcel.writeInt(veEffects.size)
    veEffects.forEach { parcel.writeParcelable(it, flags) }
    parcel.writeBundle(passThroughBundle)
    parcel.writeLong(videoCoverTime)
    parcel.writeString(coverPath)
    parcel.writeInt(coverSetByUser)
    parcel.writeStringList(filePaths)
    parcel.writeParcelable(mvMusic, flags)
    // A nullable Long has no native parcel form, so a 1/0 flag precedes it: 42 becomes 1 then 42,
    // and null becomes just 0.
    if (veStateId != null) {
      parcel.writeInt(1)
      parcel.writeLong(veStateId)
    } else {
      parcel.writeInt(0)
    }
  }

  /**
   * Naming the companion CREATOR gives the class the static CREATOR field the Parcelable machinery
   * looks up.
   */
  companion object CREATOR : Parcelable.Creator<UgcEditMVParams> {
    override fun createFromParcel(parcel: Parcel): UgcEditMVParams {
      return UgcEditMVParams(
        traceId = parcel.readString()!!,
        ugcType = UgcType.valueOf(parcel.readString()!!),
        eventExtras = UgcEventExtras.CREATOR.createFromParcel(parcel),
        buzzMusic = parcel.readParcelable(UgcEditMVParams::class.java.classLoader),
        veEffects = (0 until parcel.readInt()).map {
          parcel.readParcelable<UgcVEEffect>(UgcEditMVParams::class.java.classLoader)!!
        },
        passThroughBundle = parcel.readBundle(),
        videoCoverTime = parcel.readLong(),
        coverPath = parcel.readString(),
        coverSetByUser = parcel.readInt(),
        filePaths = parcel.createStringArrayList()!!,
        mvMusic = parcel.readParcelable(UgcEditMVParams::class.java.classLoader),
        veStateId = if (parcel.readInt() != 0) parcel.readLong() else null
      )
    }

    override fun newArray(size: Int): Array<UgcEditMVParams?> {
      return arrayOfNulls(size)
    }
  }
}
