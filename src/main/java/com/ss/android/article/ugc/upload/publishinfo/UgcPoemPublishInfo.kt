/*
 * Carries a text-on-background post: title, rich spans, topic IDs, permissions, location, common
 * params, trace ID, preview URL, chosen background image and per-line text layout. It moves all of
 * this across a Parcel in a hand-made layout. writeToParcel writes counted lists and 1/0 presence
 * flags, and CREATOR.createFromParcel must read the same fields in the same order. Without that
 * match, every later read would be misread.
 */
package com.ss.android.article.ugc.upload.publishinfo

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.article.ugc.bean.TitleRichContent
import com.ss.android.buzz.BuzzGroupPermission
import com.ss.android.buzz.BzImage

class UgcPoemPublishInfo(
  val title: String,
  val richSpans: List<TitleRichContent>,
  val topicIds: LongArray,
  val permissions: BuzzGroupPermission,
  val poiInfo: PoiInfo?,
  val gpsInfo: GpsInfo?,
  val normalParams: UgcPostNormalParams,
  val traceId: String,
  val previewUrl: String?,
  val selectedBg: BzImage?,
  val wordsBgEachLineLength: List<Int>?,
  val wordsBgTextSize: Float? // 文本大小
) : UgcPublishInfo, Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Each optional value that is not written through writeParcelable gets an int flag first: 1
   * means the value follows, 0 means it was null.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(title)
    // The span count goes first because the reader loops exactly that many times, calling
    // readParcelable once per span.
    dest.writeInt(richSpans.size)
    richSpans.forEach {
      dest.writeParcelable(it, flags)
    }
    dest.writeLongArray(topicIds)
    dest.writeParcelable(permissions, flags)
    // poiInfo is written straight through its own writeToParcel, with no class name. The reader
    // therefore calls PoiInfo.CREATOR directly once it sees a flag of 1.
    poiInfo?.let {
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
    // normalParams is non-null, so it is written with no flag, and the reader always parses it at
    // this position.
    normalParams.writeToParcel(dest, 0)
    dest.writeString(traceId)
    dest.writeString(previewUrl)
    dest.writeParcelable(selectedBg, flags)
    // Example: [12, 8] writes 1, 2, 12, 8, and null writes only 0. An empty list writes 1, 0 and
    // reads back as an empty list rather than null.
    wordsBgEachLineLength?.let {
      dest.writeInt(1)
      it.size.let {
        dest.writeInt(it)
      }
      it.forEach {
        dest.writeInt(it)
      }
    } ?: kotlin.run {
      dest.writeInt(0)
    }
    // The text size is written as flag 1 followed by the float; a null size writes only 0.
    wordsBgTextSize?.let {
      dest.writeInt(1)
      dest.writeFloat(it)
    } ?: kotlin.run {
      dest.writeInt(0)
    }
  }

  companion object CREATOR : Parcelable.Creator<UgcPoemPublishInfo> {
    override fun createFromParcel(source: Parcel): UgcPoemPublishInfo {
      val title = source.readString()
      val richSpansSize = source.readInt()
      val richSpans = mutableListOf<TitleRichContent>().apply {
        var remain = richSpansSize
        // Counts down from the written span count, so a count of 0 yields an empty list.
        while (remain != 0) {
          add(source.readParcelable(UgcPoemPublishInfo::class.java.classLoader) as TitleRichContent)
          remain -= 1
        }
      }
      val topicIds = source.createLongArray()
      val permissions = source.readParcelable(UgcPoemPublishInfo::class.java.classLoader) as BuzzGroupPermission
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
      val normalParams = UgcPostNormalParams.CREATOR.createFromParcel(source)
      val traceId = source.readString()
      val previewUrl = source.readString()
      val selectedBg =
        source.readParcelable(UgcPoemPublishInfo::class.java.classLoader) as BzImage?
      val wordsBgEachLineLength = source.let {
        // A non-zero flag means a count and that many ints follow; zero leaves the result null
        // without reading further.
        val isNullParcel = it.readInt()
        var temp: MutableList<Int>? = null
        if (isNullParcel != 0) {
          var remain = it.readInt()
          temp = mutableListOf<Int>().apply {
            while (remain != 0) {
              add(it.readInt())
              remain -= 1
            }
          }
        }
        temp
      }
      val wordsBgTextSize = source.let {
        val isNullParcel = it.readInt()
        var temp: Float? = null
        if (isNullParcel != 0) {
          temp = it.readFloat()
        }
        temp
      }
      return UgcPoemPublishInfo(
        title = title,
        richSpans = richSpans,
        topicIds = topicIds,
        permissions = permissions,
        poiInfo = poiInfo,
        gpsInfo = gpsInfo,
        normalParams = normalParams,
        traceId = traceId,
        previewUrl = previewUrl,
        selectedBg = selectedBg,
        wordsBgEachLineLength = wordsBgEachLineLength,
        wordsBgTextSize = wordsBgTextSize
      )
    }

    override fun newArray(size: Int): Array<UgcPoemPublishInfo?> {
      return arrayOfNulls(size)
    }

  }
}
