/*
 * Describes an article post: a title with rich spans, topic ids, permissions, optional place and
 * GPS data, shared post parameters, a trace id and an optional preview URL.
 * UgcArticlePublishInfoCreator reads the fields back in exactly the order writeToParcel emits
 * them. Some nested types go out as parcelables, and others call their own writeToParcel inline.
 * The reader mirrors each choice.
 */
package com.ss.android.article.ugc.upload.publishinfo

import android.os.Parcel
import android.os.Parcelable

import com.ss.android.article.ugc.bean.TitleRichContent
import com.ss.android.buzz.BuzzGroupPermission

import java.util.ArrayList

class UgcArticlePublishInfo(
        val title: String,
        val richSpans: List<TitleRichContent>,
        val topicIds: LongArray,
        val permissions: BuzzGroupPermission,
        val poiInfo: PoiInfo?,
        val gpsInfo: GpsInfo?,
        val normalParams: UgcPostNormalParams,
        val traceId: String,
        val previewUrl: String?
) : Parcelable, UgcPublishInfo {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UgcArticlePublishInfo> = UgcArticlePublishInfoCreator()
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(title)
    // The span count goes first so the reader knows how many parcelables to read. An empty list
    // writes just 0.
    dest.writeInt(richSpans.size)
    richSpans.forEach {richSpan ->
      dest.writeParcelable(richSpan, flags)
    }
    dest.writeLongArray(topicIds)
    dest.writeParcelable(permissions, flags)

    // The optional POI is preceded by an int flag of 1 or 0, and so is the GPS info below. Their
    // inline writes carry no null marker of their own.
    if (poiInfo != null) {
      dest.writeInt(1)
      poiInfo.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }

    if (gpsInfo != null) {
      dest.writeInt(1)
      gpsInfo.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }

    // Written inline with no flag, so the reader must call UgcPostNormalParams.CREATOR directly at
    // this position.
    normalParams.writeToParcel(dest, 0)
    dest.writeString(traceId)
    dest.writeString(previewUrl)
  }
}


class UgcArticlePublishInfoCreator : Parcelable.Creator<UgcArticlePublishInfo> {
  override fun createFromParcel(`in`: Parcel): UgcArticlePublishInfo {
    val title = `in`.readString()
    val spanSize = `in`.readInt()
    // The list is presized to the span count, and each span is loaded with this class's class
    // loader.
    val spanList = ArrayList<TitleRichContent>(spanSize)
    for (i in 0 until spanSize) {
      spanList.add(`in`.readParcelable(UgcArticlePublishInfo::class.java.classLoader))
    }
    val topic = `in`.createLongArray()
    val permission = `in`.readParcelable<BuzzGroupPermission>(UgcArticlePublishInfo::class.java.classLoader)
    // A zero flag means nothing was written for that field, so no further bytes are consumed for
    // it.
    val poiInfo = if (`in`.readInt() != 0) PoiInfo.CREATOR.createFromParcel(`in`) else null
    val gpsInfo = if (`in`.readInt() != 0) GpsInfo.CREATOR.createFromParcel(`in`) else null
    val normalParams = UgcPostNormalParams.CREATOR.createFromParcel(`in`)
    val traceId = `in`.readString()
    val previewUrl = `in`.readString()
    return UgcArticlePublishInfo(title, spanList, topic, permission, poiInfo, gpsInfo, normalParams, traceId, previewUrl)
  }

  override fun newArray(size: Int): Array<UgcArticlePublishInfo?> {
    return arrayOfNulls<UgcArticlePublishInfo>(size)
  }
}
