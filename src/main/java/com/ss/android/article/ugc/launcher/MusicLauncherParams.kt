/*
 * Bundles an ugc type and a trace id for a launch, and parcels them as two strings, first ugcType,
 * then traceId.
 */
package com.ss.android.article.ugc.launcher

import android.os.Parcel
import android.os.Parcelable

data class MusicLauncherParams(
    val ugcType:String,
    val traceId:String
):Parcelable {
    companion object CREATOR : Parcelable.Creator<MusicLauncherParams> {
        override fun createFromParcel(parcel: Parcel): MusicLauncherParams {
            // The read order must match writeToParcel; a null string here throws
            // NullPointerException at !!.
            return MusicLauncherParams(parcel.readString()!!,parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MusicLauncherParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ugcType)
        parcel.writeString(traceId)
    }
}
