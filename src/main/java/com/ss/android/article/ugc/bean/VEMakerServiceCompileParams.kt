/*
 * Carries the inputs for a compile request, including an optional state id, output path, watermark
 * switch, trace id and a filter flag, as a Parcelable data class. writeToParcel and
 * CREATOR.createFromParcel share a fixed field order, and the nullable stateId is guarded by a 1/0
 * flag.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, it gets equals, hashCode and toString generated from these five properties.
 */
data class VEMakerServiceCompileParams(
    val stateId: Long?,
    val outFilePath: String,
    val hasWatermark: Boolean,
    val traceId: String,
    val ignoreOnlySelectNormalFilter: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (stateId != null) {
            parcel.writeInt(1)
            // stateId is a val, so the null check smart-casts it and no !! is needed.
            parcel.writeLong(stateId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(outFilePath)
        parcel.writeInt(if (hasWatermark) 1 else 0)
        parcel.writeString(traceId)
        parcel.writeInt(if (ignoreOnlySelectNormalFilter) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<VEMakerServiceCompileParams> {
        override fun createFromParcel(parcel: Parcel): VEMakerServiceCompileParams {
            // The arguments are evaluated in order, so each read matches its write; the flag is
            // read first and the long only when the flag is non-zero.
            return VEMakerServiceCompileParams(
                if(parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VEMakerServiceCompileParams?> {
            return arrayOfNulls(size)
        }
    }


}
