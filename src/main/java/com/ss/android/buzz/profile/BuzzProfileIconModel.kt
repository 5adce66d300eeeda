/*
 * Holds one profile icon, parsed by Gson under the serialized names, plus a runtime resource id,
 * and carries it through Parcels. writeToParcel and ModelCreator must keep the same field order:
 * id, type, text, image, url, the show flag as an int, a presence int followed by TipInfo when one
 * is set, and then iconResId.
 */
package com.ss.android.buzz.profile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * model for icon
 */
class BuzzProfileIconModel(
    @SerializedName("icon_id") var iconId: Int,
    @SerializedName("icon_type") val iconType: String,
    @SerializedName("icon_text") val iconText: String?,
    @SerializedName("icon_image") val iconImage: String? = null,
    @SerializedName("url") val url: String?,
    @SerializedName("show_tip") var isShow: Boolean = false,
    @SerializedName("tip_info") val tipInfo: TipInfo? = null,
    // runtime data
    var iconResId: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(iconId)
        dest.writeString(iconType)
        dest.writeString(iconText)
        dest.writeString(iconImage)
        dest.writeString(url)
        // The boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (isShow) 1 else 0)
        // The presence marker tells the reader whether a TipInfo record follows, so a null tip
        // takes up only one int.
        if (tipInfo != null) {
            dest.writeInt(1)
            tipInfo.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(iconResId)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BuzzProfileIconModel> = ModelCreator()
    }

    class ModelCreator : Parcelable.Creator<BuzzProfileIconModel> {
        override fun createFromParcel(source: Parcel): BuzzProfileIconModel {
            // The arguments are positional and must match the write order. A parcel whose type
            // string is null makes the !! throw.
            return BuzzProfileIconModel(
                source.readInt(),
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                if (source.readInt() != 0) TipInfo.CREATOR.createFromParcel(source) else null,
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<BuzzProfileIconModel?> {
            return arrayOfNulls(size)
        }
    }
}
