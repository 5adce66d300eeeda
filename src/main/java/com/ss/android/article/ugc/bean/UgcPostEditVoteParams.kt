/*
 * Carries the vote-editing page's parameters across a Parcel, so they can travel in an Intent or
 * Bundle. writeToParcel writes every field in a fixed order, and the nested creator reads them
 * back in that same order. The companion CREATOR exposes that creator to the framework. Nullable
 * lists are written as a presence flag, then a count, then the entries. The ugcType and
 * sendChannel enums are stored by name and restored with valueOf.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.bean.vote.PollInDraftBean
import com.ss.android.article.ugc.upload.service.MediaItem
import com.ss.android.buzz.BuzzGroupPermission
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.PoiItem

/**
 * 投票页面使用的参数
 * @param topics 话题
 * @param draftId 草稿id, 默认为-1
 * @param title 标题
 * @param mediaItems 图集地址
 * */
data class UgcPostEditVoteParams(
    override val traceId: String,
    override val ugcType: UgcType,
    override val topics: List<BuzzTopic>? = null,
    override val eventExtras: UgcEventExtras,
    override var draftId: Long = -1,
    override val title: String? = "",
    override val richSpans: List<TitleRichContent>? = null,
    override val mediaItems: List<MediaItem>? = null,
    val poiInfo: PoiItem? = null,
    val permission: BuzzGroupPermission? = null,
    override val useFans: Int = 0,
    var voteFromDraft: List<PollInDraftBean>? = null,
    override val sendChannel: UploadDoneEvent.UploadDoneSendChannel? = null,
) : Parcelable, IUgcArticleParams, IUgcDraftParams, IUgcProcedureParams {

  /**
   * The write order here must stay in step with createFromParcel. Adding, removing or reordering a
   * field on only one side shifts every later read.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(traceId)
    parcel.writeString(ugcType.name)
    // A null list writes a single 0. An empty list writes 1 then 0, so null and empty survive the
    // round trip as different values. For example, two topics write 1, 2, topic, topic.
    if (topics != null) {
      parcel.writeInt(1)
      parcel.writeInt(topics.size)
      for (topic in topics) {
        parcel.writeParcelable(topic, flags)
      }
    } else {
      parcel.writeInt(0)
    }
    // eventExtras is written with its own writeToParcel, so no class-name header goes in. The
    // reader must call UgcEventExtras.CREATOR directly instead of readParcelable.
    eventExtras.writeToParcel(parcel, 0)
    parcel.writeLong(draftId)
    parcel.writeString(title)
    if (richSpans != null) {
      parcel.writeInt(1)
      parcel.writeInt(richSpans.size)
      for (rich in richSpans) {
        parcel.writeParcelable(rich, flags)
      }
    } else {
      parcel.writeInt(0)
    }
    if (mediaItems != null) {
      parcel.writeInt(1)
      parcel.writeInt(mediaItems.size)
      for (media in mediaItems) {
        // MediaItem entries are written without a class header, matching
        // MediaItem.CREATOR.createFromParcel on the read side.
        media.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    // writeParcelable records null on its own, so poiInfo and permission need no presence flag.
    parcel.writeParcelable(poiInfo, flags)
    parcel.writeParcelable(permission, flags)
    parcel.writeInt(useFans)
    if (voteFromDraft != null) {
      parcel.writeInt(1)
      parcel.writeInt(voteFromDraft?.size ?: 0)
      for (item in voteFromDraft ?: emptyList()) {
        item.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    // The enum is saved by its constant name. On read, valueOf throws IllegalArgumentException if
    // that name no longer exists.
    if (sendChannel != null) {
      parcel.writeInt(1)
      parcel.writeString(sendChannel.name)
    } else {
      parcel.writeInt(0)
    }
  }

  /**
   * Rebuilds the object by consuming values in exactly the order writeToParcel produced them.
   */
  class UgcPostEditVoteParamsCreator : Parcelable.Creator<UgcPostEditVoteParams> {
    override fun createFromParcel(parcel: Parcel): UgcPostEditVoteParams {
      // traceId and ugcType are always written non-null, so a null here means the parcel is out of
      // step, and !! throws.
      val traceId = parcel.readString()!!
      val ugcType = UgcType.valueOf(parcel.readString()!!)
      val topics: List<BuzzTopic>?
      val topicsNonNull = parcel.readInt()
      topics = if (topicsNonNull != 0) {
        val size = parcel.readInt()
        val list = ArrayList<BuzzTopic>(size)
        for (i in 0 until size) {
          // Entries are resolved with this class's class loader. Each entry must be non-null, or
          // !! throws.
          list.add(parcel.readParcelable(UgcPostEditVoteParams::class.java.classLoader)!!)
        }
        list
      } else {
        null
      }
      // This must sit right after the topics block, because eventExtras was written inline with no
      // header.
      val eventExtras = UgcEventExtras.CREATOR.createFromParcel(parcel)
      val draftId = parcel.readLong()
      val title = parcel.readString()
      val richSpans: List<TitleRichContent>?
      val richSpanNotNull = parcel.readInt()
      richSpans = if (richSpanNotNull != 0) {
        val size = parcel.readInt()
        val list = ArrayList<TitleRichContent>(size)
        for (i in 0 until size) {
          list.add(parcel.readParcelable(UgcPostEditVoteParams::class.java.classLoader)!!)
        }
        list
      } else {
        null
      }
      val mediaItems: List<MediaItem>?
      val medisNotNull = parcel.readInt()
      mediaItems = if (medisNotNull != 0) {
        val size = parcel.readInt()
        val list = ArrayList<MediaItem>(size)
        for (i in 0 until size) {
          list.add(MediaItem.CREATOR.createFromParcel(parcel))
        }
        list
      } else {
        null
      }
      val poiInfo = parcel.readParcelable<PoiItem>(UgcPostEditVoteParams::class.java.classLoader)
      val permission =
          parcel.readParcelable<BuzzGroupPermission>(UgcPostEditVoteParams::class.java.classLoader)
      val useFans = parcel.readInt()
      val voteFromDraft: List<PollInDraftBean>?
      val pollInDraftBean = parcel.readInt()
      voteFromDraft = if (pollInDraftBean != 0) {
        val size = parcel.readInt()
        val list = ArrayList<PollInDraftBean>(size)
        for (i in 0 until size) {
          list.add(PollInDraftBean.CREATOR.createFromParcel(parcel))
        }
        list
      } else {
        null
      }
      val sendChannel =
          if (parcel.readInt() != 0) {
            UploadDoneEvent.UploadDoneSendChannel.valueOf(parcel.readString()!!)
          } else {
            null
          }
      // Arguments are passed by position and follow the primary constructor's declared order.
      return UgcPostEditVoteParams(traceId,
                                   ugcType,
                                   topics,
                                   eventExtras,
                                   draftId,
                                   title,
                                   richSpans,
                                   mediaItems,
                                   poiInfo,
                                   permission,
                                   useFans,
                                   voteFromDraft,
                                   sendChannel)
    }

    override fun newArray(size: Int): Array<UgcPostEditVoteParams?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UgcPostEditVoteParams> = UgcPostEditVoteParamsCreator()
  }


  /**
   * Returns 0, declaring no special contents such as file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }
}
