/*
 * Carries the inputs for choosing a video cover across an Android Parcel as eight fields in a
 * fixed order. writeToParcel writes them and CoverChooseParamsCreator.createFromParcel reads them
 * back in exactly the same sequence, so adding or reordering a field means changing both places.
 * The nullable lastCoverVideoTime travels behind an int presence flag.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable

import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.bean.edit.IUgcEditCoverParam

data class UgcVECoverChooseParams(
    val traceId: String,
    val videoPath: String,
    val coverSize: Int,
    val editParams: IUgcEditCoverParam,
    val veStateId: Long,
    val editType: String,
    val ugcType: UgcType,
    val lastCoverVideoTime: Long?
) : Parcelable {
    class CoverChooseParamsCreator : Parcelable.Creator<UgcVECoverChooseParams> {
        override fun newArray(size: Int): Array<UgcVECoverChooseParams?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): UgcVECoverChooseParams {
            // Reads in write order. The !! calls throw NullPointerException if a string or
            // editParams comes back null, and UgcType.valueOf throws IllegalArgumentException for
            // a name that matches no constant.
            return UgcVECoverChooseParams(
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readParcelable<IUgcEditCoverParam>(UgcVECoverChooseParams::class.java.classLoader)!!,
                source.readLong(),
                source.readString()!!,
                UgcType.valueOf(source.readString()!!),
                if (source.readInt() != 0) source.readLong() else null
            )
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(traceId)
        dest.writeString(videoPath)
        dest.writeInt(coverSize)
        dest.writeParcelable(editParams, flags)
        dest.writeLong(veStateId)
        dest.writeString(editType)
        // Stores the enum by name rather than ordinal, and the reader rebuilds it with valueOf.
        dest.writeString(ugcType.name)
        // Writes flag 1 and then the value, or a lone 0. For example, null writes just 0, and the
        // reader yields null without reading a long.
        if (lastCoverVideoTime != null) {
            dest.writeInt(1)
            dest.writeLong(lastCoverVideoTime)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR =
            CoverChooseParamsCreator()
    }
}
