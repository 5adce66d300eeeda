/*
 * Carries the inputs for a picture UGC entry between Android components as a Parcelable data class
 * that also serves as an IUGCEntryParams. writeToParcel and CREATOR.createFromParcel share one
 * fixed field order, so any change to one must be made in the other.
 */
package com.ss.android.application.ugc.df.bean

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.buzz.BuzzChallenge
import com.ss.android.buzz.BuzzTopic

data class PictureUGCEntryParams(
    val clickBy: String,
    val buzzTopic: BuzzTopic? = null,
    val traceId: String,
    val challengeBean: BuzzChallenge? = null,
    val sourceImprId: String? = null,
    val sourcePosition: String? = null,
    val useVeTakePhoto: Boolean = false,
    val sendChannel: UploadDoneEvent.UploadDoneSendChannel? = null
) : Parcelable, IUGCEntryParams {

    /**
     * Writes fields in constructor order. Booleans are written as 1 or 0. sendChannel is written
     * as a presence int followed by its enum name, so a null channel takes up one int only.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clickBy)
        parcel.writeParcelable(buzzTopic, flags)
        parcel.writeString(traceId)
        parcel.writeParcelable(challengeBean, flags)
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

    companion object CREATOR : Parcelable.Creator<PictureUGCEntryParams> {
        /**
         * Reads fields back in the same order that writeToParcel wrote them. The !! on clickBy and
         * traceId holds because both were written from non-null fields. valueOf throws if the
         * stored name matches no UploadDoneSendChannel constant.
         */
        override fun createFromParcel(parcel: Parcel): PictureUGCEntryParams {
            return PictureUGCEntryParams(
                parcel.readString()!!,
                parcel.readParcelable(PictureUGCEntryParams::class.java.classLoader),
                parcel.readString()!!,
                parcel.readParcelable(PictureUGCEntryParams::class.java.classLoader),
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

        override fun newArray(size: Int): Array<PictureUGCEntryParams?> {
            return arrayOfNulls(size)
        }
    }
}
