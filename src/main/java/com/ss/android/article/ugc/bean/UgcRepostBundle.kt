/*
 * Packs the data for a repost, including ids, text, rich spans, the origin image, topics and
 * share/save flags, into a Parcel and restores it. writeToParcel and the nested creator must
 * process fields in the same order. The list fields are non-null, so each is written as a bare
 * count followed by its entries, with no presence flag. The two booleans travel as ints.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.RichSpan

data class UgcRepostBundle(
  val rootGid: Long,
  val parentGid: Long,
  val content: String,
  val richContent: List<TitleRichContent>,
  val originContent: String,
  val originRichSpan: List<RichSpan.RichSpanItem>,
  val originUri: BzImage?,
  val buzzTopics: List<BuzzTopic>,
  val clickBy: String,
  val eventExtra: String,
  val metaExtra: String,
  var repostAndComment: Int,
  var repostType: Int,
  var userName: String,
  var rootEnableShare: Boolean,
  var rootEnableSave: Boolean,
) : Parcelable {
  /**
   * Field order here defines the wire layout that createFromParcel reads back step by step.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(rootGid)
    parcel.writeLong(parentGid)
    parcel.writeString(content)
    // Each list is prefixed by its size. For example, an empty richContent writes just 0, and the
    // reader then builds an empty list.
    parcel.writeInt(richContent.size)
    richContent.forEach {
      parcel.writeParcelable(it, flags)
    }
    parcel.writeString(originContent)
    parcel.writeInt(originRichSpan.size)
    originRichSpan.forEach {
      parcel.writeParcelable(it, flags)
    }
    // originUri may be null; writeParcelable stores that, and readParcelable returns null for it.
    parcel.writeParcelable(originUri, flags)
    parcel.writeInt(buzzTopics.size)
    buzzTopics.forEach {
      parcel.writeParcelable(it, flags)
    }
    parcel.writeString(clickBy)
    parcel.writeString(eventExtra)
    parcel.writeString(metaExtra)
    parcel.writeInt(repostAndComment)
    parcel.writeInt(repostType)
    parcel.writeString(userName)
    // Booleans become 1 or 0. The reader treats any nonzero value as true.
    parcel.writeInt(if (rootEnableShare) 1 else 0)
    parcel.writeInt(if (rootEnableSave) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  class UgcRepostBundleCreator : Parcelable.Creator<UgcRepostBundle> {
    override fun createFromParcel(parcel: Parcel): UgcRepostBundle {
      val rootGid = parcel.readLong()
      val parentGid = parcel.readLong()
      // content and the other String fields are non-null types, so !! throws if the parcel holds a
      // null there.
      val content = parcel.readString()!!
      val richContentSize = parcel.readInt()
      // List(size) { } runs the lambda once per index in order, so it consumes exactly
      // richContentSize entries. A size of 0 reads nothing.
      val richContent: List<TitleRichContent> = List<TitleRichContent>(richContentSize) {
        parcel.readParcelable(UgcRepostBundle::class.java.classLoader)!!
      }
      val originContent = parcel.readString()!!
      val richSpanSize = parcel.readInt()
      val originRichSpan: List<RichSpan.RichSpanItem> = List<RichSpan.RichSpanItem>(richSpanSize) {
        parcel.readParcelable(UgcRepostBundle::class.java.classLoader)!!
      }
      val originUri: BzImage? = parcel.readParcelable(UgcRepostBundle::class.java.classLoader)
      val buzzTopicsSize = parcel.readInt()
      // The topics are copied into a mutable list, but the constructor only sees the read-only
      // List type.
      val buzzTopics: MutableList<BuzzTopic> = List<BuzzTopic>(buzzTopicsSize) {
        parcel.readParcelable(UgcRepostBundle::class.java.classLoader)!!
      }.toMutableList()
      val clickBy = parcel.readString()!!
      val eventExtra = parcel.readString()!!
      val metaExtra = parcel.readString()!!
      val repostAndComment = parcel.readInt()
      val repostType = parcel.readInt()
      val userName = parcel.readString()!!
      val rootEnableShare = parcel.readInt() != 0
      val rootEnableSave = parcel.readInt() != 0
      return UgcRepostBundle(
        rootGid,
        parentGid,
        content,
        richContent,
        originContent,
        originRichSpan,
        originUri,
        buzzTopics,
        clickBy,
        eventExtra,
        metaExtra,
        repostAndComment,
        repostType,
        userName,
        rootEnableShare,
        rootEnableSave
      )
    }

    override fun newArray(size: Int): Array<UgcRepostBundle?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UgcRepostBundle> = UgcRepostBundleCreator()
  }
}
