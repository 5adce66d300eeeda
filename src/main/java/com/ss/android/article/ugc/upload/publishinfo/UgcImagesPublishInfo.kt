/*
 * Carries an image post's title, rich spans, topic IDs, permissions, music metadata, effects,
 * location, shot flag, trace ID and common post params, and moves them across a Parcel.
 * writeToParcel and the Parcel constructor must list the fields in the same order, because a
 * Parcel holds no field names. The CREATOR companion rebuilds instances through that constructor.
 * The nested MetaData type packs the optional music track in the same way.
 */
package com.ss.android.article.ugc.upload.publishinfo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.article.ugc.bean.TitleRichContent
import com.ss.android.article.ugc.bean.UgcVEEffect
import com.ss.android.buzz.BuzzGroupPermission
import com.ss.android.buzz.BuzzMusic
import java.util.Arrays

data class UgcImagesPublishInfo(
  val title: String, //图片ugc的title
  val richSpans: List<TitleRichContent>,
  val topicIds: LongArray,
  val permissions: BuzzGroupPermission?,
  val metaData: MetaData?,
  val veEffects: List<UgcVEEffect>?,
  val poiInfo: PoiInfo?,
  val gpsInfo: GpsInfo?,
  val isShot: Boolean?,
  val traceId: String,
  val normalParams: UgcPostNormalParams
) : UgcPublishInfo, Parcelable {

  /**
   * Reads the fields in exactly the order writeToParcel writes them; a field added to one side at
   * a different position would shift every later read.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.createTypedArrayList(TitleRichContent.CREATOR),
    parcel.createLongArray(),
    parcel.readParcelable(BuzzGroupPermission::class.java.classLoader),
    parcel.readParcelable(MetaData::class.java.classLoader),
    parcel.createTypedArrayList(UgcVEEffect.CREATOR),
    parcel.readParcelable(PoiInfo::class.java.classLoader),
    parcel.readParcelable(GpsInfo::class.java.classLoader),
    parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
    parcel.readString(),
    parcel.readParcelable(UgcPostNormalParams::class.java.classLoader)
  ) {
  }

  // Only title, richSpans, topicIds, permissions and metaData take part in equality
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UgcImagesPublishInfo) return false
    if (title != other.title) return false
    if (richSpans != other.richSpans) return false
    // Arrays.equals compares the two LongArrays by content; a plain != on arrays would compare
    // references only.
    if (!Arrays.equals(topicIds, other.topicIds)) return false
    if (permissions != other.permissions) return false
    return metaData == other.metaData
  }

  /**
   * Hashes the same five fields that equals compares, so equal objects hash alike; Arrays.hashCode
   * hashes topicIds by content to match Arrays.equals.
   */
  override fun hashCode(): Int {
    var result = title.hashCode()
    result = 31 * result + richSpans.hashCode()
    result = 31 * result + Arrays.hashCode(topicIds)
    result = 31 * result + (permissions?.hashCode() ?: 0)
    result = 31 * result + (metaData?.hashCode() ?: 0)
    return result
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeTypedList(richSpans)
    parcel.writeLongArray(topicIds)
    parcel.writeParcelable(permissions, flags)
    parcel.writeParcelable(metaData, flags)
    // A null veEffects list is written as a -1 length, which createTypedArrayList reads back as
    // null, so the list's nullability survives the round trip.
    parcel.writeTypedList(veEffects)
    parcel.writeParcelable(poiInfo, flags)
    parcel.writeParcelable(gpsInfo, flags)
    // writeValue tags the value with its type, so a null isShot comes back as null rather than
    // false.
    parcel.writeValue(isShot)
    parcel.writeString(traceId)
    parcel.writeParcelable(normalParams, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Holds the optional music track; the Gson name "music" ties the field to its JSON key, and a
   * null track is written by writeParcelable and read back as null.
   */
  data class MetaData(
    @SerializedName("music") val music: BuzzMusic?
  ) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readParcelable<Parcelable>(BuzzMusic::class.java.classLoader) as? BuzzMusic) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeParcelable(music, flags)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<MetaData> {
      override fun createFromParcel(parcel: Parcel): MetaData {
        return MetaData(parcel)
      }

      override fun newArray(size: Int): Array<MetaData?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Parcelable requires this creator; it hands the parcel to the secondary constructor and builds
   * empty typed arrays for newArray.
   */
  companion object CREATOR : Parcelable.Creator<UgcImagesPublishInfo> {
    override fun createFromParcel(parcel: Parcel): UgcImagesPublishInfo {
      return UgcImagesPublishInfo(parcel)
    }

    override fun newArray(size: Int): Array<UgcImagesPublishInfo?> {
      return arrayOfNulls(size)
    }
  }
}
