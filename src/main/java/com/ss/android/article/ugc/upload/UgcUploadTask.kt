/*
 * Holds the state of one upload-and-publish task and flattens it to and from a Parcel. That state
 * covers ids, what to upload and publish, the server reply, progress, error details and a
 * notification flag. writeToParcel and createFromParcel must keep the same field order, because a
 * Parcel is read back strictly in sequence. uploadInfo and publishInfo are typed only by
 * interface. So each one's concrete class name is written ahead of it, and the reader loads that
 * class to get a class loader for unmarshalling it.
 */
package com.ss.android.article.ugc.upload

import android.os.Parcel
import android.os.Parcelable

import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.bean.UgcEventExtras
import com.ss.android.article.ugc.upload.publishinfo.UgcPublishInfo
import com.ss.android.article.ugc.upload.uploadinfo.UgcUploadInfo

class UgcUploadTask(override val id: Long,
                    val traceId: String,
                    val createTime: Long,
                    val uploadInfo: UgcUploadInfo,
                    val publishInfo: UgcPublishInfo,
                    var publishResp: UgcPublishResp?,
                    val eventExtras: UgcEventExtras,
                    var _status: UgcUploadStatus,
                    var progress: Int,
                    var errorStage: String,
                    var errorCode: String,
                    var errorMsg: String?,
                    var failNotificationShowed: Boolean,
                    var lastStartTime: Long,
                    var sendChannel: UploadDoneEvent.UploadDoneSendChannel? = UploadDoneEvent.UploadDoneSendChannel.POPULAR) : Parcelable, UploadTarget {

  /**
   * Copied from _status once, at construction. writeToParcel serializes this property, and
   * createFromParcel passes the value it reads back in as _status.
   */
  var status = _status

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UgcUploadTask> = object : Parcelable.Creator<UgcUploadTask> {
      // Mirrors writeToParcel's order, reading a class name string before each of the two info
      // parcelables. publishResp and sendChannel use safe casts, so a null written value comes
      // back as null. The other casts throw if the value read is null or of another type.
      override fun createFromParcel(source: Parcel) =
        UgcUploadTask(
          source.readLong(), // id
          source.readString(), // traceId
          source.readLong(), // createTime
          source.readParcelable<Parcelable>(Class.forName(source.readString()).classLoader) as UgcUploadInfo, // uploadInfo
          source.readParcelable<Parcelable>(Class.forName(source.readString()).classLoader) as UgcPublishInfo, // publishInfo
          source.readParcelable<Parcelable>(UgcPublishResp::class.java.classLoader) as? UgcPublishResp, // publishResp
          source.readParcelable<Parcelable>(UgcEventExtras::class.java.classLoader) as UgcEventExtras, // eventExtras
          source.readParcelable<Parcelable>(UgcUploadStatus::class.java.classLoader) as UgcUploadStatus, // uploadStatus
          source.readInt(), // progress
          source.readString(), // errorStage
          source.readString(), // errorCode
          source.readString(), // errorMsg
          source.readByte() == 1.toByte(), // failNotificationShowed
          source.readLong(), // lastStartTime
          source.readSerializable() as? UploadDoneEvent.UploadDoneSendChannel // sendChannel
        )

      override fun newArray(size: Int): Array<UgcUploadTask?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * A null dest writes nothing at all.
   */
  override fun writeToParcel(dest: Parcel?, flags: Int) {
    if (dest != null) {
      dest.writeLong(id)
      dest.writeString(traceId)
      dest.writeLong(createTime)
      dest.writeString(uploadInfo::class.java.name)
      dest.writeParcelable(uploadInfo as Parcelable, flags)
      dest.writeString(publishInfo::class.java.name)
      dest.writeParcelable(publishInfo as Parcelable, flags)
      dest.writeParcelable(publishResp, flags)
      dest.writeParcelable(eventExtras, flags)
      dest.writeParcelable(status, flags)
      dest.writeInt(progress)
      dest.writeString(errorStage)
      dest.writeString(errorCode)
      dest.writeString(errorMsg)
      // One byte stands for the boolean, 1 for true and 0 for false, and the reader tests it
      // against 1.
      dest.writeByte(if (failNotificationShowed) 1 else 0)
      dest.writeLong(lastStartTime)
      // The channel is written as a Serializable and may be null, which the reader's safe cast
      // returns as null.
      dest.writeSerializable(sendChannel)
    }
  }

}
