/*
 * Carries the settings for posting or editing a video and lets them cross process or component
 * boundaries as a Parcel. writeToParcel and the CREATOR's createFromParcel must handle the fields
 * in exactly the same order, because a Parcel has no field names. Nullable lists, the nullable
 * veStateId and sendChannel are each preceded by an int flag: 0 means null and nothing follows,
 * and 1 means a payload follows. Nullable single Parcelables rely on writeParcelable's own null
 * handling instead of a flag.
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

/**
 * Because this is a data class, equals, hashCode and copy cover all 22 constructor properties. The
 * var properties (veEffects, fromCamera, veStateId, veStateJson, draftId) can be reassigned after
 * construction.
 */
data class UgcPostEditVideoParams(
    override val traceId: String,
    override val ugcType: UgcType,
    override val topics: List<BuzzTopic>?,
    override val eventExtras: UgcEventExtras,
    override val videoPath: String,
    override val coverTimeStamp: Long,
    override val coverPath: String?,
    override val coverSetByUser: Int,
    override val duration: Long,
    override val buzzMusic: BuzzMusic?,
    override var veEffects: List<UgcVEEffect>,
    override var fromCamera: Boolean,
    override var veStateId: Long?,
    override var veStateJson: String?,
    override val title: String?,
    override val richSpans: List<TitleRichContent>?,
    override val mediaItems: List<MediaItem>?,
    override val poiInfo: PoiItem?,
    override val permission: BuzzGroupPermission?,
    override var draftId: Long,
    override val useFans: Int,
    val sendChannel: UploadDoneEvent.UploadDoneSendChannel?
) : Parcelable, IUgcArticleParams, IUgcDraftParams, IUgcMusicParams, IUgcProcedureParams,
    IUgcVEParams {

  /**
   * Returns 0 to declare that no file descriptors are written into the parcel.
   */
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(traceId)
    // The enum is stored by name and read back with valueOf, which throws IllegalArgumentException
    // if the name is not a UgcType constant.
    parcel.writeString(ugcType.name)
    // For example, two topics are written as 1, 2, topic, topic, and a null list is written as a
    // single 0.
    if (topics == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(topics!!.size)
      for (topic in topics!!) {
        parcel.writeParcelable(topic, flags)
      }
    }
    // Written inline, without a class name, so the reader must call UgcEventExtras.CREATOR
    // directly rather than readParcelable.
    eventExtras.writeToParcel(parcel, 0)
    parcel.writeString(videoPath)
    parcel.writeLong(coverTimeStamp)
    parcel.writeString(coverPath)
    parcel.writeInt(coverSetByUser)
    parcel.writeLong(duration)
    // writeParcelable records null itself, so buzzMusic, poiInfo and permission need no extra
    // flag.
    parcel.writeParcelable(buzzMusic, flags)
    // veEffects is non-null, so only its size precedes the elements, with no presence flag.
    parcel.writeInt(veEffects.size)
    for (item in veEffects) {
      parcel.writeParcelable(item, flags)
    }
    parcel.writeInt(if (fromCamera) 1 else 0)
    if (veStateId != null) {
      parcel.writeInt(1)
      parcel.writeLong(veStateId!!)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(veStateJson)
    parcel.writeString(title)

    if (richSpans == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(richSpans.size)
      for (span in richSpans) {
        parcel.writeParcelable(span, flags)
      }
    }

    if (mediaItems == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(mediaItems.size)
      for (item in mediaItems) {
        // Like eventExtras, each MediaItem is written without a class name and is read back
        // through MediaItem.CREATOR.
        item.writeToParcel(parcel, 0)
      }
    }
    parcel.writeParcelable(poiInfo, flags)
    parcel.writeParcelable(permission, flags)
    parcel.writeLong(draftId)
    parcel.writeInt(useFans)
    if (sendChannel == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // The channel is stored by enum name, so on reading valueOf must find the same constant
      // name.
      parcel.writeString(sendChannel.name)
    }
  }

  /**
   * Android finds the creator through this static field named CREATOR, and uses it to rebuild
   * instances from a Parcel.
   */
  companion object CREATOR : Parcelable.Creator<UgcPostEditVideoParams> {
    override fun newArray(size: Int): Array<UgcPostEditVideoParams?> {
      return arrayOfNulls(size)
    }

    override fun createFromParcel(`in`: Parcel): UgcPostEditVideoParams {
      val traceId = `in`.readString()
      val ugcType = UgcType.valueOf(`in`.readString())
      // Each read here mirrors the matching write step for step; reading one value out of order
      // shifts every value after it.
      val topics = if (`in`.readInt() == 0) {
        null
      } else {
        var size = `in`.readInt()
        ArrayList<BuzzTopic>(size).apply {
          while (size != 0) {
            // Uses this class's class loader so the Parcel can resolve the concrete element class
            // recorded by writeParcelable.
            add(`in`.readParcelable(UgcPostEditVideoParams::class.java.classLoader))
            size--
          }
        }
      }
      val eventExtras = UgcEventExtras.CREATOR.createFromParcel(`in`) as UgcEventExtras
      val videoPath = `in`.readString()
      val coverTimeStamp = `in`.readLong()
      val coverPath = `in`.readString()
      val coverSetByUser = `in`.readInt()
      val duration = `in`.readLong()
      val buzzMusic: BuzzMusic? = `in`.readParcelable(UgcPostEditVideoParams::class.java.classLoader)
      var effectSize = `in`.readInt()
      val veEffects = ArrayList<UgcVEEffect>(effectSize).apply {
        while (effectSize != 0) {
          add(`in`.readParcelable(UgcPostEditVideoParams::class.java.classLoader))
          effectSize--
        }
      }
      // Any non-zero int is treated as true, matching the 1 or 0 that writeToParcel stores.
      val fromCamera: Boolean = `in`.readInt() != 0
      val veStateId = if (`in`.readInt() != 0) {
        `in`.readLong()
      } else {
        null
      }
      val veStateJson = `in`.readString()
      val title = `in`.readString()
      val spans = if (`in`.readInt() != 0) {
        var spanSize = `in`.readInt()
        ArrayList<TitleRichContent>(spanSize).apply {
          while (spanSize != 0) {
            add(`in`.readParcelable(UgcPostEditVideoParams::class.java.classLoader))
            spanSize--
          }
        }
      } else {
        null
      }
      val mediaItems = if (`in`.readInt() != 0) {
        var mediaItemSize = `in`.readInt()
        ArrayList<MediaItem>(mediaItemSize).apply {
          while (mediaItemSize != 0) {
            add(MediaItem.CREATOR.createFromParcel(`in`) as MediaItem)
            mediaItemSize--
          }
        }
      } else {
        null
      }
      val poiItem = `in`.readParcelable<PoiItem>(UgcPostEditVideoParams::class.java.classLoader)
      val permission = `in`.readParcelable<BuzzGroupPermission>(UgcPostEditVideoParams::class.java.classLoader)
      val draftId = `in`.readLong()
      val useFans = `in`.readInt()
      val channel = if (`in`.readInt() != 0) {
        UploadDoneEvent.UploadDoneSendChannel.valueOf(`in`.readString())
      } else {
        null
      }
      // The arguments are positional, so their order must follow the constructor's parameter
      // order.
      return UgcPostEditVideoParams(
          traceId, ugcType, topics, eventExtras, videoPath, coverTimeStamp, coverPath,
          coverSetByUser, duration, buzzMusic, veEffects, fromCamera, veStateId, veStateJson, title,
          spans, mediaItems, poiItem, permission, draftId, useFans, channel)
    }
  }
}
