/*
 * Holds the parameters for editing an existing article and moves them across a Parcel.
 * writeToParcel writes every field in one fixed order, and ParamsCreator.createFromParcel reads
 * them back in that same order to rebuild the object. Nullable lists and the send channel are
 * written as a 1 or 0 marker first, and only a 1 is followed by data. Enums are stored by their
 * constant name and restored with valueOf. Adding, removing or reordering a field on one side
 * without the other shifts every later read.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.upload.service.MediaItem
import com.ss.android.buzz.BuzzGroupPermission
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.PoiItem

/**
 * draftId is the only var, so it can change after construction, and writeToParcel stores whatever
 * value it holds at that moment.
 */
data class UgcEditArticleParams(
    override val traceId: String,
    val articleGroupId: Long,
    val articleItemId: Long,
    val articleClass: String,
    val articleSource: String,
    override val title: String?,
    override val richSpans: List<TitleRichContent>?,
    override val eventExtras: UgcEventExtras,
    override val mediaItems: List<MediaItem>?,
    val permission: BuzzGroupPermission?,
    val poiInfo: PoiItem?,
    override val ugcType: UgcType,
    override val topics: List<BuzzTopic>?,
    override var draftId: Long,
    override val useFans: Int,
    override val sendChannel: UploadDoneEvent.UploadDoneSendChannel?
) : IUgcArticleParams, IUgcDraftParams, IUgcProcedureParams {
    /**
     * Each nullable list is written as a marker, a size, then its items. For example, two topics
     * write 1, 2 and two parcelables, while null topics write only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(traceId)
        parcel.writeLong(articleGroupId)
        parcel.writeLong(articleItemId)
        parcel.writeString(articleClass)
        parcel.writeString(articleSource)
        // writeString accepts null here, and readString on the reading side gives the null back,
        // so title needs no marker.
        parcel.writeString(title)
        if (richSpans != null) {
            parcel.writeInt(1)
            parcel.writeInt(richSpans.size)
            richSpans.forEach {
                parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        // eventExtras and the media items are written directly with flags 0 and no class name, so
        // the reader must call their CREATOR directly rather than readParcelable.
        eventExtras.writeToParcel(parcel, 0)
        if (mediaItems != null) {
            parcel.writeInt(1)
            parcel.writeInt(mediaItems.size)
            mediaItems.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // writeParcelable also encodes null, so permission and poiInfo can be absent without a
        // separate marker.
        parcel.writeParcelable(permission, flags)
        parcel.writeParcelable(poiInfo, flags)
        // Only the constant name is stored, so renaming a UgcType constant makes valueOf throw
        // when older parcels are read.
        parcel.writeString(ugcType.name)
        if (topics != null) {
            parcel.writeInt(1)
            parcel.writeInt(topics.size)
            topics.forEach {
                parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(draftId)
        parcel.writeInt(useFans)
        // The marker lets a null channel be told apart from a real one, since only the name is
        // written for a non-null channel.
        if (sendChannel != null) {
            parcel.writeInt(1)
            parcel.writeString(sendChannel.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    class ParamsCreator : Parcelable.Creator<UgcEditArticleParams> {

        /**
         * Reads must follow writeToParcel exactly. The !! on traceId, articleClass and
         * articleSource throws if a null string was written for them.
         */
        override fun createFromParcel(parcelIn: Parcel): UgcEditArticleParams {
            val traceId = parcelIn.readString()!!
            val articleGroupId = parcelIn.readLong()
            val articleItemId = parcelIn.readLong()
            val articleClass = parcelIn.readString()!!
            val articleSource = parcelIn.readString()!!
            val title = parcelIn.readString()
            val titleSpans = if (parcelIn.readInt() != 0) {
                val size = parcelIn.readInt()
                // The list is sized up front from the count that was written just before the
                // items.
                val spans = ArrayList<TitleRichContent>(size)
                for (i in 0 until size) {
                    spans.add(
                        parcelIn.readParcelable<TitleRichContent>(
                            UgcEditArticleParams::class.java.classLoader
                        )!!
                    )
                }
                spans
            } else {
                null
            }
            // This mirrors the direct writeToParcel call for eventExtras, so no class-name header
            // is read here.
            val eventExtras = UgcEventExtras.CREATOR.createFromParcel(parcelIn)
            val mediaList = if (parcelIn.readInt() != 0) {
                val size = parcelIn.readInt()
                val list = ArrayList<MediaItem>(size)
                for (i in 0 until size) {
                    list.add(MediaItem.CREATOR.createFromParcel(parcelIn))
                }
                list
            } else {
                null
            }
            val permission = parcelIn.readParcelable<BuzzGroupPermission>(
                UgcEditArticleParams::class.java.classLoader
            )
            val poiInfo = parcelIn.readParcelable<PoiItem>(UgcEditArticleParams::class.java.classLoader)
            // valueOf throws IllegalArgumentException if the stored name matches no UgcType
            // constant.
            val ugcType: UgcType = UgcType.valueOf(parcelIn.readString()!!)
            val topics = if (parcelIn.readInt() != 0) {
                val size = parcelIn.readInt()
                val topics = ArrayList<BuzzTopic>(size)
                for (i in 0 until size) {
                    topics.add(
                        parcelIn.readParcelable<BuzzTopic>(
                            UgcEditArticleParams::class.java.classLoader
                        )!!
                    )
                }
                topics
            } else {
                null
            }
            val draftId = parcelIn.readLong()
            val useFans = parcelIn.readInt()
            val sendChannel: UploadDoneEvent.UploadDoneSendChannel? =
                if (parcelIn.readInt() != 0) {
                    UploadDoneEvent.UploadDoneSendChannel.valueOf(parcelIn.readString()!!)
                } else {
                    null
                }
            return UgcEditArticleParams(
                traceId, articleGroupId,
                articleItemId, articleClass, articleSource, title, titleSpans,
                eventExtras, mediaList, permission, poiInfo, ugcType, topics, draftId, useFans, sendChannel
            )
        }

        /**
         * Gives back an array of nulls of the requested length, which the Parcelable.Creator
         * contract allows.
         */
        override fun newArray(size: Int): Array<UgcEditArticleParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcEditArticleParams> = ParamsCreator()
    }
}
