/*
 * Bundles the full set of options for opening the UGC entry: the UgcType, source and tracking ids,
 * topic and challenge, and several flags. It is Parcelable so it can move between components, and
 * writeToParcel and CREATOR.createFromParcel keep one field order. Unlike the other entry params,
 * it has no default values and does not implement IUGCEntryParams.
 */
package com.ss.android.application.ugc.df.bean

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.buzz.BuzzChallenge
import com.ss.android.buzz.BuzzTopic

data class UGCNewEntryParams (
    val ugcType: UgcType,
    val clickBy: String,
    val buzzTopic: BuzzTopic?,
    val ignoreTime: Boolean,
    val forceViewFinder: Boolean,
    val challengeBean: BuzzChallenge?,
    val traceId: String,
    val sourceImprId: String?,
    val sourcePosition: String?,
    val useVeTakePhoto: Boolean,
    val sendChannel: UploadDoneEvent.UploadDoneSendChannel?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The UgcType is stored by its enum name, so reading depends on that constant still
        // existing. valueOf throws for an unknown name.
        parcel.writeString(ugcType.name)
        parcel.writeString(clickBy)
        parcel.writeParcelable(buzzTopic, flags)
        // ignoreTime and forceViewFinder are written as ints, with 1 for true. Any nonzero value
        // reads back as true.
        parcel.writeInt(if (ignoreTime) 1 else 0)
        parcel.writeInt(if (forceViewFinder) 1 else 0)
        parcel.writeParcelable(challengeBean, flags)
        parcel.writeString(traceId)
        parcel.writeString(sourceImprId)
        parcel.writeString(sourcePosition)
        parcel.writeInt(if (useVeTakePhoto) 1 else 0)
        if (sendChannel != null) {
            parcel.writeInt(1)
            parcel.writeString(sendChannel.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UGCNewEntryParams> {
        override fun createFromParcel(parcel: Parcel): UGCNewEntryParams {
            // The order here must mirror writeToParcel: ugcType, clickBy, topic, the two flags,
            // challenge, traceId, the two source strings, useVeTakePhoto, and then the optional
            // channel.
            return UGCNewEntryParams(
                UgcType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readParcelable(UGCNewEntryParams::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable(UGCNewEntryParams::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) {
                    UploadDoneEvent.UploadDoneSendChannel.valueOf(parcel.readString()!!)
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<UGCNewEntryParams?> {
            return arrayOfNulls(size)
        }
    }
}
