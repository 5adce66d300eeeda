/*
 * Holds a picture post's edit state as a Parcelable, so it can be passed between Android
 * components, and implements several Ugc params interfaces. equals, hashCode and toString are
 * value-based and cover the same eighteen constructor fields. writeToParcel writes those fields in
 * constructor order, putting a 1/0 presence int before the nullable lists, the nullable id and the
 * nullable channel. PicturesParamsCreator reads them back in exactly that order, so adding or
 * reordering a field means changing both methods together. The companion CREATOR is how Android
 * rebuilds instances.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.upload.service.MediaItem
import com.ss.android.buzz.BuzzGroupPermission
import com.ss.android.buzz.BuzzMusic
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.PoiItem

class UgcPostEditPicturesParams(
    override val traceId: String,
    override val ugcType: UgcType,
    override val topics: MutableList<BuzzTopic>?,
    override val eventExtras: UgcEventExtras,
    override val mediaItems: MutableList<MediaItem>,
    override val buzzMusic: BuzzMusic?,
    override var veStateJson: String?,
    override var veStateId: Long?,
    override var veEffects: MutableList<UgcVEEffect>,
    override var fromCamera: Boolean,
    override val title: String?,
    override val richSpans: MutableList<TitleRichContent>?,
    val poiInfo: PoiItem?,
    val permission: BuzzGroupPermission?,
    override var draftId: Long,
    override val useFans: Int,
    val photoQuality: Int,
    override val sendChannel: UploadDoneEvent.UploadDoneSendChannel?
) : Parcelable, IUgcArticleParams, IUgcDraftParams, IUgcMusicParams, IUgcProcedureParams,
    IUgcVEParams {

  override fun toString(): String {
    return "UgcPostEditPicturesParams(traceId=$traceId, ugcType=$ugcType, topics=$topics," +
        " eventExtras=$eventExtras, mediaItems=$mediaItems, buzzMusic=$buzzMusic, " +
        "veStateJson=$veStateJson, veStateId=$veStateId, veEffects=$veEffects, " +
        "fromCamera=$fromCamera, title=$title, richSpans=$richSpans, poiInfo=$poiInfo, " +
        "permission=$permission, draftId=$draftId, useFans=$useFans, photoQuality=$photoQuality, " +
        "sendChannel=$sendChannel)"
  }

  /**
   * Uses the 31-multiplier scheme over the same fields that equals compares, so equal instances
   * hash alike. Null fields contribute 0, and lists hash by their elements.
   */
  override fun hashCode(): Int {
    var result = traceId.hashCode()
    result = 31 * result + ugcType.hashCode()
    result = 31 * result + (topics?.hashCode() ?: 0)
    result = 31 * result + eventExtras.hashCode()
    result = 31 * result + mediaItems.hashCode()
    result = 31 * result + (buzzMusic?.hashCode() ?: 0)
    result = 31 * result + (veStateJson?.hashCode() ?: 0)
    result = 31 * result + (veStateId?.hashCode() ?: 0)
    result = 31 * result + veEffects.hashCode()
    result = 31 * result + (if (fromCamera) 1 else 0)
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (richSpans?.hashCode() ?: 0)
    result = 31 * result + (poiInfo?.hashCode() ?: 0)
    result = 31 * result + (permission?.hashCode() ?: 0)
    // Folds the 64-bit id into an Int by xoring its high half into its low half. For example,
    // draftId 4294967301 (2^32 + 5) gives 5 xor 1 = 4.
    result = 31 * result + (draftId xor (draftId ushr 32)).toInt()
    result = 31 * result + useFans
    result = 31 * result + photoQuality
    result = 31 * result + (sendChannel?.hashCode() ?: 0)
    return result
  }

  /**
   * Mutable fields such as draftId, veStateId and veEffects take part in the comparison, so
   * changing them after the object is used as a map key or set entry changes its hash and
   * equality.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is UgcPostEditPicturesParams) return false


    if (traceId != other.traceId) return false
    if (ugcType != other.ugcType) return false
    if (topics != other.topics) return false
    if (eventExtras != other.eventExtras) return false
    if (mediaItems != other.mediaItems) return false
    if (buzzMusic != other.buzzMusic) return false
    if (veStateJson != other.veStateJson) return false
    if (veStateId != other.veStateId) return false
    if (veEffects != other.veEffects) return false
    if (fromCamera != other.fromCamera) return false
    if (title != other.title) return false
    if (richSpans != other.richSpans) return false
    if (poiInfo != other.poiInfo) return false
    if (permission != other.permission) return false
    if (draftId != other.draftId) return false
    if (useFans != other.useFans) return false
    if (photoQuality != other.photoQuality) return false
    if (sendChannel != other.sendChannel) return false

    return true
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The parcel carries no field names, so each write here must match the read at the same position
   * in createFromParcel.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int): Unit = parcel.run {
    writeString(traceId)
    // The enum is stored by name and restored with valueOf, which throws IllegalArgumentException
    // for a name that no UgcType constant has.
    writeString(ugcType.name)
    topics.let {
      // The 1/0 flag before the list lets the reader tell a null list (only 0 written) from an
      // empty one (1, then size 0).
      writeInt(if (it != null) {
        1
      } else {
        0
      })
      it ?: return@let
      writeInt(it.size)
      it.forEach {
        writeParcelable(it, flags)
      }
    }
    // This is written inline with no null marker or class name, so the reader must call
    // UgcEventExtras.CREATOR at exactly this position. The same holds for each MediaItem below.
    eventExtras.writeToParcel(parcel, 0)
    writeInt(mediaItems.size)
    mediaItems.forEach {
      it.writeToParcel(parcel, 0)
    }
    // writeParcelable records null by itself, so unlike the lists this needs no extra flag.
    writeParcelable(buzzMusic, flags)
    writeString(veStateJson)
    veStateId.let {
      // A Long? has no null marker of its own in the parcel, so this flag decides whether the
      // following long is present.
      writeInt(if (veStateId != null) {
        1
      } else {
        0
      })
      it ?: return@let
      writeLong(it)
    }
    writeInt(veEffects.size)
    veEffects.forEach {
      writeParcelable(it, flags)
    }
    writeInt(if (fromCamera) {
      1
    } else {
      0
    })
    writeString(title)
    val _richSpans = richSpans
    writeInt((if (_richSpans != null) {
      1
    } else {
      0
    }))
    _richSpans?.let {
      writeInt(it.size)
      it.forEach {
        writeParcelable(it, flags)
      }
    }
    writeParcelable(poiInfo, flags)
    writeParcelable(permission, flags)
    writeLong(draftId)
    writeInt(useFans)
    writeInt(photoQuality)
    // The channel is the last field: a flag, then the enum name only when it is present.
    writeInt(
        if (sendChannel != null) {
          1
        } else {
          0
        }
    )
    sendChannel?.let {
      writeString(it.name)
    }
  }

  class PicturesParamsCreator : Parcelable.Creator<UgcPostEditPicturesParams> {

    /**
     * Kotlin evaluates constructor arguments left to right, so each read lands on the value
     * written at the same position. For example, a null topics list reads only flag 0 and moves
     * straight on to eventExtras.
     */
    override fun createFromParcel(parcel: Parcel): UgcPostEditPicturesParams? = parcel.run {
      return UgcPostEditPicturesParams(
          readString(),
          UgcType.valueOf(readString()),
          if (readInt() != 0) {
            val topicsSize = readInt()
            val topics = ArrayList<BuzzTopic>(topicsSize)
            for (i in 0 until topicsSize) {
              topics.add(readParcelable<BuzzTopic>(
                  UgcPostEditPicturesParams::class.java.classLoader))
            }
            topics
          } else {
            null
          },
          UgcEventExtras.CREATOR.createFromParcel(parcel),
          readInt().let { size ->
            val items = ArrayList<MediaItem>(size)
            for (i in 0 until size) {
              items.add(MediaItem.CREATOR.createFromParcel(parcel))
            }
            items
          },
          readParcelable(UgcPostEditPicturesParams::class.java.classLoader),
          readString(),
          if (readInt() != 0) readLong() else null,
          readInt().let {
            val veEffects = ArrayList<UgcVEEffect>(it)
            for (i in 0 until it) {
              veEffects.add(readParcelable(UgcPostEditPicturesParams::class.java.classLoader))
            }
            veEffects
          },
          readInt() != 0,
          readString(),
          if (readInt() != 0) {
            val richSpansSize = readInt()
            val richSpans = ArrayList<TitleRichContent>(richSpansSize)
            // Counts down from the stored size; a size of 0 skips the loop and yields an empty
            // list.
            var count = richSpansSize
            while (count != 0) {
              val span = readParcelable<TitleRichContent>(UgcPostEditPicturesParams::class.java.classLoader)
              richSpans.add(span)
              count -= 1
            }
            richSpans
          } else {
            null
          },
          readParcelable(UgcPostEditPicturesParams::class.java.classLoader),
          readParcelable(UgcPostEditPicturesParams::class.java.classLoader),
          readLong(),
          readInt(),
          readInt(),
          if (readInt() != 0) {
            UploadDoneEvent.UploadDoneSendChannel.valueOf(readString())
          } else {
            null
          }
      )
    }

    /**
     * Required by Parcelable.Creator for unparcelling arrays; every slot starts as null.
     */
    override fun newArray(size: Int): Array<UgcPostEditPicturesParams?> = arrayOfNulls(size)
  }

  companion object {

    @JvmField
    @Suppress("UNUSED")
    val CREATOR: Parcelable.Creator<UgcPostEditPicturesParams> = PicturesParamsCreator()
  }
}
