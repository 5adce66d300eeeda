/*
 * Carries the inputs for a post-edit template step and lets them cross Android component or
 * process boundaries as a Parcelable. writeToParcel lays the fields out in one fixed sequence, and
 * ParamsParcelCreator.createFromParcel reads them back in exactly that sequence, so the two
 * methods must always change together. Nullable lists, the nullable id and the nullable enum are
 * each preceded by a 1/0 presence flag, and enums travel as their name strings.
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
 * The five overridden var properties can be reassigned after construction, so a parcel holds
 * whatever values they have at the moment writeToParcel runs.
 */
data class UgcPostEditTemplateParams(
        val imageFiles: List<String>?,
        val coverPath: String?,
        val traceId: String,
        val ugcType: UgcType,
        val topics: List<BuzzTopic>?,
        val eventExtras: UgcEventExtras,
        val buzzMusic: BuzzMusic?,
        val mvMusic: BuzzMusic?,
        override var veStateJson: String?,
        override var veStateId: Long?,
        override var veEffects: List<UgcVEEffect>,
        override var fromCamera: Boolean,
        val title: String?,
        val richSpans: List<TitleRichContent>?,
        val poiInfo: PoiItem?,
        val mediaItems: List<MediaItem>,
        val permission: BuzzGroupPermission?,
        val videoCoverTime: Long,
        override var draftId: Long,
        val useFans: Int,
        val sendChannel: UploadDoneEvent.UploadDoneSendChannel?
) : Parcelable, IUgcArticleParams, IUgcDraftParams, IUgcMusicParams, IUgcProcedureParams, IUgcVEParams {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeStringList accepts null itself, and createStringArrayList on the read side returns
        // either an ArrayList or null.
        dest.writeStringList(imageFiles)
        dest.writeString(coverPath)
        dest.writeString(traceId)
        dest.writeString(ugcType.name)
        // A present list is written as flag, count, then elements; a null list writes only the
        // flag. For example, two topics give 1, 2, topic, topic, while null gives just 0.
        topics?.run {
            dest.writeInt(1)
            dest.writeInt(size)
            for (topic in this) {
                dest.writeParcelable(topic, flags)
            }
        } ?: dest.writeInt(0)
        // Written inline, without the class-name header that writeParcelable adds, so the reader
        // must call UgcEventExtras.CREATOR directly instead of readParcelable.
        eventExtras.writeToParcel(dest, 0)
        dest.writeParcelable(buzzMusic, flags)
        dest.writeParcelable(mvMusic, flags)
        dest.writeString(veStateJson)
        // writeLong cannot express null, so a flag tells the reader whether a long follows.
        veStateId?.run {
            dest.writeInt(1)
            dest.writeLong(this)
        } ?: dest.writeInt(0)
        // veEffects is non-null, so only a count precedes the elements, with no presence flag.
        dest.writeInt(veEffects.size)
        for (item in veEffects) {
            dest.writeParcelable(item, flags)
        }
        dest.writeInt(if (fromCamera) 1 else 0)
        dest.writeString(title)
        richSpans?.run {
            dest.writeInt(1)
            dest.writeInt(size)
            for (riches in this) {
                dest.writeParcelable(riches, flags)
            }
        } ?: dest.writeInt(0)
        dest.writeParcelable(poiInfo, flags)
        dest.writeInt(mediaItems.size)
        for (mc in mediaItems) {
            // Each MediaItem is written inline like eventExtras, and is read back through
            // MediaItem.CREATOR.
            mc.writeToParcel(dest, 0)
        }
        dest.writeParcelable(permission, flags)
        dest.writeLong(videoCoverTime)
        dest.writeLong(draftId)
        dest.writeInt(useFans)
        // A present channel is written as flag 1 followed by its enum name; the reader rebuilds it
        // with valueOf.
        sendChannel?.run {
            dest.writeInt(1)
            dest.writeString(name)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = ParamsParcelCreator()
    }

    class ParamsParcelCreator : Parcelable.Creator<UgcPostEditTemplateParams> {
        override fun createFromParcel(source: Parcel): UgcPostEditTemplateParams {
            return UgcPostEditTemplateParams(
                    imageFiles = source.createStringArrayList(),
                    coverPath = source.readString(),
                    traceId = source.readString(),
                    ugcType = UgcType.valueOf(source.readString()),
                    topics = if (source.readInt() != 0) {
                        ArrayList<BuzzTopic>().apply {
                            repeat(source.readInt()) {
                                // readParcelable uses this class's class loader to resolve the
                                // element class recorded in the parcel.
                                add(source.readParcelable(UgcPostEditTemplateParams::class.java.classLoader))
                            }
                        }
                    } else {
                        null
                    },
                    eventExtras = UgcEventExtras.CREATOR.createFromParcel(source),
                    buzzMusic = source.readParcelable(UgcPostEditTemplateParams::class.java.classLoader),
                    mvMusic = source.readParcelable(UgcPostEditTemplateParams::class.java.classLoader),
                    veStateJson = source.readString(),
                    veStateId = if (source.readInt() != 0) source.readLong() else null,
                    veEffects = ArrayList<UgcVEEffect>().apply {
                        // The element count is read first, and repeat then runs once per stored
                        // element, so zero yields an empty list.
                        repeat(source.readInt()) {
                            add(source.readParcelable(UgcPostEditTemplateParams::class.java.classLoader))
                        }
                    },
                    fromCamera = source.readInt() != 0,
                    title = source.readString(),
                    richSpans = if (source.readInt() != 0) {
                        ArrayList<TitleRichContent>().apply {
                            repeat(source.readInt()) {
                                add(source.readParcelable(UgcPostEditTemplateParams::class.java.classLoader))
                            }
                        }
                    } else {
                        null
                    },
                    poiInfo = source.readParcelable(UgcPostEditTemplateParams::class.java.classLoader),
                    mediaItems = ArrayList<MediaItem>().apply {
                        repeat(source.readInt()) {
                            add(MediaItem.CREATOR.createFromParcel(source))
                        }
                    },
                    permission = source.readParcelable(UgcPostEditTemplateParams::class.java.classLoader),
                    videoCoverTime = source.readLong(),
                    draftId = source.readLong(),
                    useFans = source.readInt(),
                    sendChannel = if (source.readInt() != 0) {
                        UploadDoneEvent.UploadDoneSendChannel.valueOf(source.readString())
                    } else {
                        null
                    }
            )
        }

        /**
         * Supplies a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<UgcPostEditTemplateParams?> {
            return arrayOfNulls(size)
        }
    }
}
