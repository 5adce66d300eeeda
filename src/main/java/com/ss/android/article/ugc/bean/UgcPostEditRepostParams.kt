/*
 * Holds a repost edit's state as a Parcelable, with defaults that let callers omit topics, draft
 * title and spans, draft id, location, permission and channel. equals, hashCode and toString cover
 * the same thirteen constructor fields. writeToParcel and RepostParamsCreator share one field
 * order, the constructor order. They use 1/0 flags before the nullable lists and the channel, and
 * write eventExtras and repostBundle inline.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.buzz.BuzzGroupPermission
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.PoiItem

class UgcPostEditRepostParams(
    override val traceId: String,
    override val ugcType: UgcType,
    override val topics: MutableList<BuzzTopic>? = null,
    override val eventExtras: UgcEventExtras,
    val enableComment: Boolean,
    val repostBundle: UgcRepostBundle,
    val titleInDraft: String? = "",
    val richSpanInDraft: MutableList<TitleRichContent>? = null,
    override var draftId: Long = -1,
    override val useFans: Int = 0,
    val poiInfo: PoiItem? = null,
    val permission: BuzzGroupPermission? = null,
    override val sendChannel: UploadDoneEvent.UploadDoneSendChannel? = null
) : Parcelable, IUgcDraftParams, IUgcProcedureParams {

  /**
   * Combines the fields with the 31-multiplier scheme, where null contributes 0. With the default
   * draftId of -1, the fold gives 0xFFFFFFFF00000000, whose Int value is 0.
   */
  override fun hashCode(): Int {
    var result = traceId.hashCode()
    result = 31 * result + ugcType.hashCode()
    result = 31 * result + (topics?.hashCode() ?: 0)
    result = 31 * result + eventExtras.hashCode()
    result = 31 * result + (if (enableComment) 1 else 0)
    result = 31 * result + repostBundle.hashCode()
    result = 31 * result + (titleInDraft?.hashCode() ?: 0)
    result = 31 * result + (richSpanInDraft?.hashCode() ?: 0)
    result = 31 * result + (draftId xor (draftId ushr 32)).toInt()
    result = 31 * result + useFans
    result = 31 * result + (poiInfo?.hashCode() ?: 0)
    result = 31 * result + (permission?.hashCode() ?: 0)
    result = 31 * result + (sendChannel?.hashCode() ?: 0)
    return result
  }

  /**
   * draftId is a var and takes part in the comparison, so changing it after the object is used as
   * a map key or set entry changes its equality and hash.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is UgcPostEditRepostParams) return false

    if (traceId != other.traceId) return false
    if (ugcType != other.ugcType) return false
    if (topics != other.topics) return false
    if (eventExtras != other.eventExtras) return false
    if (enableComment != other.enableComment) return false
    if (repostBundle != other.repostBundle) return false
    if (titleInDraft != other.titleInDraft) return false
    if (richSpanInDraft != other.richSpanInDraft) return false
    if (draftId != other.draftId) return false
    if (useFans != other.useFans) return false
    if (poiInfo != other.poiInfo) return false
    if (permission != other.permission) return false
    if (sendChannel != other.sendChannel) return false

    return true
  }

  override fun toString(): String {
    return "UgcPostEditRepostParams(traceId=$traceId, ugcType=$ugcType, topics=$topics, " +
        "eventExtras=$eventExtras, enableComment=$enableComment, repostBundle=$repostBundle, " +
        "titleInDraft=$titleInDraft, richSpanInDraft=$richSpanInDraft, draftId=$draftId, " +
        "useFans=$useFans, poiInfo=$poiInfo, permission=$permission, " +
        "sendChannel=$sendChannel)"
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
    writeString(traceId)
    writeString(ugcType.name)
    // Writes flag 1, then the size and the elements, or only flag 0 for a null list.
    topics.let {
      if (it != null) {
        writeInt(1)
      } else {
        writeInt(0)
        return@let
      }
      writeInt(it.size)
      it.forEach {
        writeParcelable(it, flags)
      }
    }
    eventExtras.writeToParcel(parcel, 0)
    writeInt(if (enableComment) 1 else 0)
    // This is written inline without a class name, so the reader must call UgcRepostBundle.CREATOR
    // at this exact position.
    repostBundle.writeToParcel(parcel, 0)
    writeString(titleInDraft)

    richSpanInDraft.let {
      if (it != null) {
        writeInt(1)
      } else {
        writeInt(0)
        return@let
      }
      writeInt(it.size)
      it.forEach {
        writeParcelable(it, flags)
      }
    }
    writeLong(draftId)
    writeInt(useFans)
    writeParcelable(poiInfo, flags)
    writeParcelable(permission, flags)
    sendChannel.let {
      if (sendChannel != null) {
        writeInt(1)
      } else {
        writeInt(0)
        // For a null channel, return@run ends writeToParcel entirely. This works only because the
        // channel is the last field; anything appended after this block would be skipped whenever
        // the channel is null.
        return@run
      }
      writeString(it?.name)
    }
  }

  class RepostParamsCreator : Parcelable.Creator<UgcPostEditRepostParams> {

    /**
     * The !! assertions make a null traceId, type name, topic or span fail with a
     * NullPointerException instead of producing a partly filled object.
     */
    override fun createFromParcel(parcel: Parcel): UgcPostEditRepostParams? = parcel.run {
      return UgcPostEditRepostParams(
          readString()!!,
          UgcType.valueOf(readString()!!),
          if (readInt() == 0) null else readInt().let {
            val result = ArrayList<BuzzTopic>(it)
            for (i in 0 until it) {
              result.add(readParcelable(UgcPostEditRepostParams::class.java.classLoader)!!)
            }
            result
          },
          UgcEventExtras.CREATOR.createFromParcel(parcel),
          readInt() != 0,
          UgcRepostBundle.CREATOR.createFromParcel(parcel),
          readString(),
          if (readInt() == 0) null else readInt().let {
            val result = ArrayList<TitleRichContent>(it)
            var count = it
            // Counts down from the stored size, so a size of 0 skips the loop and gives an empty
            // list.
            while (count != 0) {
              val span = readParcelable<TitleRichContent>(UgcPostEditRepostParams::class.java.classLoader)
              result.add(span!!)
              count -= 1
            }
            result
          },
          readLong(),
          readInt(),
          readParcelable(UgcPostEditRepostParams::class.java.classLoader),
          readParcelable(UgcPostEditRepostParams::class.java.classLoader),
          if (readInt() != 0) {
            // valueOf throws IllegalArgumentException if the stored name matches no
            // UploadDoneSendChannel constant.
            UploadDoneEvent.UploadDoneSendChannel.valueOf(readString()!!)
          } else {
            null
          }
      )
    }

    override fun newArray(size: Int): Array<UgcPostEditRepostParams?> = arrayOfNulls(size)
  }

  companion object {

    @JvmField
    @Suppress("UNUSED")
    val CREATOR: Parcelable.Creator<UgcPostEditRepostParams> = RepostParamsCreator()
  }
}
