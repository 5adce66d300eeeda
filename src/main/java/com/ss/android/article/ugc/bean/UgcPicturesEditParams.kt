/*
 * Bundles the parameters for editing a set of pictures, namely trace id, type, topics, event
 * extras, media items, photo quality, music and send channel, as a Parcelable. writeToParcel and
 * UgcPicturesEditParamsCreator.createFromParcel must keep the same field order. mediaItems is
 * non-null and travels as a bare count followed by its items, while topics and the send channel
 * each carry a presence flag.
 */
package com.ss.android.article.ugc.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.upload.service.MediaItem
import com.ss.android.buzz.BuzzMusic
import com.ss.android.buzz.BuzzTopic
import java.util.ArrayList

@SuppressLint("ParcelCreator")
data class UgcPicturesEditParams(
    val traceId: String,
    val ugcType: UgcType,
    val topics: List<BuzzTopic>?,
    val eventExtras: UgcEventExtras,
    val mediaItems: List<MediaItem>,
    val photoQuality: Int,
    val buzzMusic: BuzzMusic?,
    val sendChannel: UploadDoneEvent.UploadDoneSendChannel?
) : Parcelable, IUgcMusicParams, IUgcProcedureParams {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcPicturesEditParams> = UgcPicturesEditParamsCreator()
    }

    class UgcPicturesEditParamsCreator : Parcelable.Creator<UgcPicturesEditParams> {
        override fun createFromParcel(source: Parcel): UgcPicturesEditParams {
            val traceId = source.readString()!!
            val ugcType = UgcType.valueOf(source.readString()!!)
            // Flag 0 means null topics, and flag 1 is followed by a count, so three topics arrive
            // as 1, 3 and then three parcelables.
            val topicParcelList = if (source.readInt() != 0) {
                val count = source.readInt()
                val result = ArrayList<BuzzTopic>(count)
                for (i in 0 until count) {
                    result.add(source.readParcelable(UgcPicturesEditParams::class.java.classLoader)!!)
                }
                result
            } else {
                null
            }
            val eventExtras = UgcEventExtras.CREATOR.createFromParcel(source)
            // No presence flag is read here because mediaItems cannot be null, so the count comes
            // first and a count of zero yields an empty list.
            val photoCount = source.readInt()
            val photoParcelList = ArrayList<MediaItem>(photoCount)
            for (i in 0 until photoCount) {
                photoParcelList.add(MediaItem.CREATOR.createFromParcel(source))
            }
            val photoQuality = source.readInt()
            // buzzMusic was written with writeParcelable, which encodes null itself, so no
            // separate flag precedes it.
            val buzzMusic = source.readParcelable(UgcPicturesEditParams::class.java.classLoader) as BuzzMusic?
            val sendChannel = if (source.readInt() != 0) {
                UploadDoneEvent.UploadDoneSendChannel.valueOf(source.readString()!!)
            } else {
                null
            }
            return UgcPicturesEditParams(traceId, ugcType, topicParcelList, eventExtras, photoParcelList, photoQuality, buzzMusic, sendChannel)
        }

        override fun newArray(size: Int): Array<UgcPicturesEditParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Every write must match the corresponding read in createFromParcel one for one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.traceId)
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
        this.eventExtras.writeToParcel(dest, 0)
        // The count is written first with no flag, matching the unflagged read on the creator
        // side.
        dest.writeInt(this.mediaItems.size)
        this.mediaItems.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeInt(this.photoQuality)
        dest.writeParcelable(this.buzzMusic, flags)
        if (this.sendChannel != null) {
            dest.writeInt(1)
            dest.writeString(this.sendChannel.name)
        } else {
            dest.writeInt(0)
        }
    }
}
