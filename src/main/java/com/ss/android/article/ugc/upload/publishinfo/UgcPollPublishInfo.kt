/*
 * Carries a poll post: title, rich spans, topic IDs, permissions, location, answer options, trace
 * ID, end time in seconds and common post params. It moves them across a Parcel in a hand-made
 * layout. writeToParcel uses counts and 1/0 presence flags, and CREATOR.createFromParcel reads
 * them back in the same order. equals and hashCode cover every field except normalParams.
 */
package com.ss.android.article.ugc.upload.publishinfo

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.article.ugc.bean.TitleRichContent
import com.ss.android.buzz.BuzzGroupPermission
import java.util.Arrays
import kotlin.Pair

data class UgcPollPublishInfo(
  val title: String,
  val richSpans: List<TitleRichContent>,
  val topicIds: LongArray,
  val permissions: BuzzGroupPermission?,
  val poiInfo: PoiInfo?,
  val gpsInfo: GpsInfo?,
  val options: List<Pair<String, String>>,
  val traceId: String,
  val endTimeInSec: Long,
  val normalParams: UgcPostNormalParams
) : UgcPublishInfo, Parcelable {
  // normalParams takes no part in equality
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UgcPollPublishInfo) return false
    if (title != other.title) return false
    if (richSpans != other.richSpans) return false
    if (!Arrays.equals(topicIds, other.topicIds)) return false
    if (permissions != other.permissions) return false
    if (poiInfo != other.poiInfo) return false
    if (gpsInfo != other.gpsInfo) return false
    if (options != other.options) return false
    if (traceId != other.traceId) return false
    return endTimeInSec == other.endTimeInSec
  }

  /**
   * Combines the same fields that equals compares, with 31 as the multiplier and 0 for null
   * values. Arrays.hashCode hashes topicIds by content, so equal polls give equal hashes.
   */
  override fun hashCode(): Int {
    var result = title.hashCode()
    result = 31 * result + richSpans.hashCode()
    result = 31 * result + Arrays.hashCode(topicIds)
    result = 31 * result + (permissions?.hashCode() ?: 0)
    result = 31 * result + (poiInfo?.hashCode() ?: 0)
    result = 31 * result + (gpsInfo?.hashCode() ?: 0)
    result = 31 * result + options.hashCode()
    result = 31 * result + traceId.hashCode()
    result = 31 * result + endTimeInSec.hashCode()
    return result
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The write order here is the contract that createFromParcel relies on; the location values get
   * presence flags, and the non-null fields are written without one.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(title)
    dest.writeInt(richSpans.size)
    richSpans.forEach {
      dest.writeParcelable(it, flags)
    }
    dest.writeLongArray(topicIds)
    dest.writeParcelable(permissions, flags)
    poiInfo?.let { it ->
      dest.writeInt(1)
      it.writeToParcel(dest, 0)
    } ?: kotlin.run {
      dest.writeInt(0)
    }
    gpsInfo?.let {
      dest.writeInt(1)
      it.writeToParcel(dest, 0)
    } ?: kotlin.run {
      dest.writeInt(0)
    }
    // Writes the option count and then each Pair through Java serialization, which kotlin.Pair
    // supports. For example, two options write 2 followed by two serialized pairs.
    dest.writeInt(options.size)
    options.forEach {
      dest.writeSerializable(it)
    }
    dest.writeString(traceId)
    // The end time is written as a raw long with no flag, because the field is non-null.
    dest.writeLong(endTimeInSec)
    // normalParams comes last here, after the end time, while the poem layout puts it before the
    // trace ID. Each reader follows its own writer's order.
    normalParams.writeToParcel(dest, 0)
  }

  companion object CREATOR : Parcelable.Creator<UgcPollPublishInfo> {
    override fun createFromParcel(source: Parcel): UgcPollPublishInfo {
      val title = source.readString()
      val richSpansSize = source.readInt()
      val richSpans = mutableListOf<TitleRichContent>().apply {
        var remain = richSpansSize
        while (remain != 0) {
          add(source.readParcelable(UgcPollPublishInfo::class.java.classLoader) as TitleRichContent)
          remain -= 1
        }
      }
      val topicIds = source.createLongArray()
      // permissions is nullable here, and writeParcelable writes a null in a form that
      // readParcelable returns as null.
      val permissions = source.readParcelable(UgcPollPublishInfo::class.java.classLoader) as BuzzGroupPermission?
      val poiInfo = source.let {
        if (it.readInt() != 0) {
          PoiInfo.CREATOR.createFromParcel(source)
        } else {
          null
        }
      }
      val gpsInfo = source.let {
        if (it.readInt() != 0) {
          GpsInfo.CREATOR.createFromParcel(source)
        } else {
          null
        }
      }
      val optionsSize = source.readInt()
      val options = mutableListOf<Pair<String, String>>().apply {
        var remain = optionsSize
        // Reads exactly the written number of options, each one deserialized and cast back to a
        // Pair of two strings.
        while (remain != 0) {
          add(source.readSerializable() as Pair<String, String>)
          remain -= 1
        }
      }
      val traceId = source.readString()
      val endTimeInSec = source.readLong()
      val normalParams = UgcPostNormalParams.CREATOR.createFromParcel(source)
      return UgcPollPublishInfo(
        title = title,
        richSpans = richSpans,
        topicIds = topicIds,
        permissions = permissions,
        poiInfo = poiInfo,
        gpsInfo = gpsInfo,
        options = options,
        traceId = traceId,
        endTimeInSec = endTimeInSec,
        normalParams = normalParams
      )
    }

    override fun newArray(size: Int): Array<UgcPollPublishInfo?> {
      return arrayOfNulls(size)
    }
  }

}
