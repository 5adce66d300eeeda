/*
 * Holds the inputs for a template UGC entry and passes them through a Parcel. It matches the
 * picture entry params except that it has no useVeTakePhoto flag, so the two classes write
 * different parcel layouts.
 */
package com.ss.android.application.ugc.df.bean

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.buzz.BuzzChallenge
import com.ss.android.buzz.BuzzTopic

data class TemplateUGCEntryParams (
    val clickBy: String,
    val buzzTopic: BuzzTopic? = null,
    val traceId: String,
    val challengeBean: BuzzChallenge? = null,
    val sourceImprId: String? = null,
    val sourcePosition: String? = null,
    val sendChannel: UploadDoneEvent.UploadDoneSendChannel? = null
) : Parcelable, IUGCEntryParams {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clickBy)
        parcel.writeParcelable(buzzTopic, flags)
        parcel.writeString(traceId)
        parcel.writeParcelable(challengeBean, flags)
        parcel.writeString(sourceImprId)
        parcel.writeString(sourcePosition)
        // A leading 1 or 0 marks whether a channel name follows. createFromParcel reads that int
        // first and reads a string only if it is nonzero. For example, a null channel writes just
        // 0.
        if (sendChannel != null) {
            parcel.writeInt(1)
            parcel.writeString(sendChannel.name)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * No special objects such as file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TemplateUGCEntryParams> {
        override fun createFromParcel(parcel: Parcel): TemplateUGCEntryParams {
            // Arguments are read by position. Any field added to writeToParcel must be read here
            // at the same position, or every later read shifts.
            return TemplateUGCEntryParams(
                parcel.readString()!!,
                parcel.readParcelable(TemplateUGCEntryParams::class.java.classLoader),
                parcel.readString()!!,
                parcel.readParcelable(TemplateUGCEntryParams::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    UploadDoneEvent.UploadDoneSendChannel.valueOf(parcel.readString()!!)
                } else {
                    null
                }
            )
        }

        /**
         * Returns an array of nulls of the requested size, which the creator contract allows.
         */
        override fun newArray(size: Int): Array<TemplateUGCEntryParams?> {
            return arrayOfNulls(size)
        }
    }
}
