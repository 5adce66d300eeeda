/*
 * Carries the full editing state of a post between components by flattening it into a Parcel.
 * writeToParcel emits the fields in declaration order and EditParamsCreator.createFromParcel
 * consumes them in the same order, so both must change together. Nullable values use one of three
 * encodings: an int presence flag before the value, the null marker that writeString,
 * writeParcelable and writeStringList write themselves, or a count prefix for lists. filePaths,
 * videoCoverTime and videoCoverSetByUser are var and can change after construction.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable

import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.buzz.BuzzMusic
import com.ss.android.buzz.BuzzTopic

data class UgcVEEditParams(
    val traceId: String,
    val ugcType: UgcType,
    val topics: List<BuzzTopic>?,
    val eventExtras: UgcEventExtras,
    val sendChannel: UploadDoneEvent.UploadDoneSendChannel?,
    val fromCamera: Boolean,
    val filePath: String,
    val audioPath: String?,
    val buzzMusic: BuzzMusic?,
    var filePaths: List<String>?,
    val effects: List<UgcVEEffect>,
    val ugcTemplateParams: UgcTemplateParams?,
    var videoCoverTime: Long,
    var videoCoverSetByUser: Int,
    val photoQuality: Int,
    val duration: Long,
    val id: Long?
) : Parcelable, IUgcProcedureParams {
    class EditParamsCreator : Parcelable.Creator<UgcVEEditParams> {
        override fun newArray(size: Int): Array<UgcVEEditParams?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): UgcVEEditParams {
            val traceId = source.readString()!!
            val ugcType = UgcType.valueOf(source.readString()!!)
            // Topics arrive as a presence flag, then a count, then that many parcelables. For
            // example, flag 1 with count 2 reads two BuzzTopic entries, while flag 0 gives null
            // and reads nothing more.
            val topics = if (source.readInt() != 0) {
                var length = source.readInt()
                val temTopics: MutableList<BuzzTopic> = ArrayList(length)
                while (length != 0) {
                    temTopics.add(
                        source.readParcelable<BuzzTopic>(
                            UgcVEEditParams::class.java.classLoader
                        )!!
                    )
                    length--
                }
                temTopics
            } else null
            // Delegates to UgcEventExtras' own creator, which must consume exactly what
            // eventExtras.writeToParcel wrote so that the following fields stay aligned.
            val event = UgcEventExtras.CREATOR.createFromParcel(source)
            val sendChannel = if (source.readInt() != 0)
                UploadDoneEvent.UploadDoneSendChannel.valueOf(
                    source.readString()!!
                ) else null
            val isFromCamera = source.readInt() != 0
            val filePath = source.readString()!!
            // audioPath and buzzMusic carry no flag, because readString and readParcelable return
            // null when null was written.
            val audioPath = source.readString()
            val buzzMusic = source.readParcelable<BuzzMusic>(
                UgcVEEditParams::class.java.classLoader
            )
            // Returns null when writeStringList was given null, so filePaths keeps its null.
            val filePaths = source.createStringArrayList()
            // effects is non-null, so it is sent as a bare count with no presence flag. A count of
            // 0 gives an empty list.
            var length = source.readInt()
            val veEffects = ArrayList<UgcVEEffect>(length)
            while (length != 0) {
                veEffects.add(
                    source.readParcelable<UgcVEEffect>(
                        UgcVEEditParams::class.java.classLoader
                    )!!
                )
                length--
            }
            val templateParams = if (source.readInt() != 0)
                UgcTemplateParams.CREATOR.createFromParcel(source)
            else null
            val videoCoverTime = source.readLong()
            val videoCoverSetByUser = source.readInt()
            val photoQuality = source.readInt()
            val duration = source.readLong()
            // Reads flag 1 and then the long, or 0 for null, mirroring the write at the end of
            // writeToParcel.
            val id = if (source.readInt() != 0) source.readLong() else null
            return UgcVEEditParams(
                traceId,
                ugcType,
                topics,
                event,
                sendChannel,
                isFromCamera,
                filePath,
                audioPath,
                buzzMusic,
                filePaths,
                veEffects,
                templateParams,
                videoCoverTime,
                videoCoverSetByUser,
                photoQuality,
                duration,
                id
            )
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(traceId)
        dest.writeString(ugcType.name)
        if (topics != null) {
            dest.writeInt(1)
            dest.writeInt(topics.size)
            for (entry in topics) {
                dest.writeParcelable(entry, flags)
            }
        } else {
            dest.writeInt(0)
        }
        eventExtras.writeToParcel(dest, 0)
        if (sendChannel != null) {
            dest.writeInt(1)
            dest.writeString(sendChannel.name)
        } else {
            dest.writeInt(0)
        }
        // The boolean travels as 1 or 0 and is decoded by the != 0 check on read.
        dest.writeInt(if (fromCamera) 1 else 0)
        dest.writeString(filePath)
        dest.writeString(audioPath)
        dest.writeParcelable(buzzMusic, flags)
        dest.writeStringList(filePaths)
        dest.writeInt(effects.size)
        for (effect in effects) {
            dest.writeParcelable(effect, flags)
        }
        // Template params are flagged and then written inline by their own writeToParcel instead
        // of by writeParcelable, so no class name precedes them and the reader calls
        // UgcTemplateParams.CREATOR directly.
        if (ugcTemplateParams != null) {
            dest.writeInt(1)
            ugcTemplateParams.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeLong(videoCoverTime)
        dest.writeInt(videoCoverSetByUser)
        dest.writeInt(photoQuality)
        dest.writeLong(duration)
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = EditParamsCreator()
    }
}
