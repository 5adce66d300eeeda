/*
 * Bundles the parameters of an edit-and-post flow into one Parcelable so they can cross Android
 * component or process boundaries. The fields are the title and its rich spans, event extras,
 * permission, attachments, location, type, topics, draft id, word background, fan setting and send
 * channel. writeToParcel emits the fields in a fixed order, and
 * UgcEditPoemParamsCreator.createFromParcel reads them back in exactly that order, so the two must
 * be changed together. Nullable lists, the word background and the send channel are each preceded
 * by an int flag, 1 when present and 0 when null.
 */
package com.ss.android.article.ugc.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.upload.service.MediaItem
import com.ss.android.buzz.BuzzGroupPermission
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.PoiItem
import java.util.ArrayList

@SuppressLint("ParcelCreator")
data class UgcEditPoemParams(override val traceId: String,
                             /**
                              * 标题
                              */
                             override val title: String? = null,
                             /**
                              * 标题的样式
                              */
                             override val richSpans: List<TitleRichContent>? = null,
                             override val eventExtras: UgcEventExtras,
                             val permission: BuzzGroupPermission? = null,
                             /**
                              * 附件信息
                              */
                             override val mediaItems: List<MediaItem>? = null,
                             /**
                              * 位置信息
                              */
                             val poiInfo: PoiItem? = null,
                             override val ugcType: UgcType,
                             /**
                              * 话题
                              */
                             override val topics: List<BuzzTopic>?,
                             /**
                              * 草稿ID
                              */
                             override var draftId: Long = -1L,
                             /**
                              * 草稿中携带的文字作品背景
                              */
                             val wordBackground: WordBackgroundInDraftParams? = null,
                             override val useFans: Int = 0,
                             override val sendChannel: UploadDoneEvent.UploadDoneSendChannel? = null,
                             ) : Parcelable, IUgcArticleParams, IUgcDraftParams, IUgcProcedureParams {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcEditPoemParams> = UgcEditPoemParamsCreator()
    }

    class UgcEditPoemParamsCreator : Parcelable.Creator<UgcEditPoemParams> {
        override fun createFromParcel(source: Parcel): UgcEditPoemParams {
            // traceId is non-null, so !! throws if the parcel holds a null string at this
            // position.
            val traceId = source.readString()!!
            val title = source.readString()
            // Flag then count: a two-element list arrives as 1, 2, element, element, while a null
            // list is only 0 with no count, so an empty list (1, 0) stays distinct from null.
            val richSpans = if (source.readInt() != 0) {
                val count = source.readInt()
                val result = ArrayList<TitleRichContent>(count)
                for (index in 0 until count) {
                    // Elements were written with writeParcelable, so a class loader is needed to
                    // resolve their class names, and !! throws if one reads back null.
                    result.add(source.readParcelable(UgcEditPoemParams::class.java.classLoader)!!)
                }
                result
            } else {
                null
            }
            // Read through the creator directly because writeToParcel writes eventExtras inline as
            // its JSON text, with no class header.
            val eventExtras = UgcEventExtras.CREATOR.createFromParcel(source)
            // readParcelable gives null when null was written, so the cast targets the nullable
            // type and no separate flag is needed.
            val permission = source.readParcelable(UgcEditPoemParams::class.java.classLoader) as BuzzGroupPermission?
            val media = if (source.readInt() != 0) {
                val count = source.readInt()
                val result = ArrayList<MediaItem>(count)
                for (index in 0 until count) {
                    // MediaItems are read by their creator because each was written by its own
                    // writeToParcel, with no class header.
                    result.add(MediaItem.CREATOR.createFromParcel(source)!!)
                }
                result
            } else {
                null
            }
            val poiInfo = source.readParcelable(UgcEditPoemParams::class.java.classLoader) as PoiItem?
            val ugcType = UgcType.valueOf(source.readString()!!)
            val topics = if (source.readInt() != 0) {
                val count = source.readInt()
                val result = ArrayList<BuzzTopic>(count)
                for (index in 0 until count) {
                    result.add(source.readParcelable(UgcEditPoemParams::class.java.classLoader)!!)
                }
                result
            } else {
                null
            }
            val draftId = source.readLong()
            // The word background is flag-prefixed and rebuilt by its creator, mirroring the write
            // side.
            val wordBackground = if (source.readInt() != 0) {
                WordBackgroundInDraftParams.CREATOR.createFromParcel(source)
            } else {
                null
            }
            val useFans = source.readInt()
            // The enum is stored by constant name, and valueOf throws IllegalArgumentException if
            // the name matches no constant.
            val sendChannel = if (source.readInt() != 0) {
                UploadDoneEvent.UploadDoneSendChannel.valueOf(source.readString()!!)
            } else {
                null
            }
            // Arguments are positional, so adding a field means updating this call, the read
            // sequence above and writeToParcel together.
            return UgcEditPoemParams(traceId, title, richSpans, eventExtras, permission, media, poiInfo, ugcType, topics, draftId, wordBackground, useFans, sendChannel)
        }

        override fun newArray(size: Int): Array<UgcEditPoemParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here pairs with the read at the same position in createFromParcel, so changing
     * one side alone shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.traceId)
        dest.writeString(title)
        // For example, three spans are written as 1, 3 and then three parcelables, and null is
        // written as a single 0.
        if (richSpans != null) {
            dest.writeInt(1)
            dest.writeInt(richSpans.size)
            richSpans.forEach {
                dest.writeParcelable(it, flags)
            }
        } else {
            dest.writeInt(0)
        }
        this.eventExtras.writeToParcel(dest, 0)
        dest.writeParcelable(this.permission, flags)
        if (this.mediaItems != null) {
            dest.writeInt(1)
            dest.writeInt(this.mediaItems.size)
            this.mediaItems.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeParcelable(this.poiInfo, flags)
        // Only the constant name is written, so reading depends on that name still existing in
        // UgcType.
        dest.writeString(this.ugcType.name)
        if (this.topics != null) {
            dest.writeInt(1)
            dest.writeInt(this.topics.size)
            this.topics.forEach {
                dest.writeParcelable(it, flags)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeLong(this.draftId)
        if (this.wordBackground != null) {
            dest.writeInt(1)
            this.wordBackground.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(this.useFans)
        // The flag lets a null channel be distinguished from a name string.
        if (this.sendChannel != null) {
            dest.writeInt(1)
            dest.writeString(this.sendChannel.name)
        } else {
            dest.writeInt(0)
        }
    }
}
