/*
 * Carries pending edits to a profile's name, background image and description, each paired with an
 * int enable value, and round-trips them through a Parcel.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModifyInfo(@SerializedName("enable_modify_name") val enableModifyName: Int,
                      @SerializedName("modifying_name") val modifyName: String?,
                      @SerializedName("enable_modify_background") val enableModifyBackground: Int,
                      @SerializedName("modifying_background") val modifyBackground: BzImage?,
                      @SerializedName("enable_modify_description") val enableModifyDes: Int,
                      @SerializedName("modifying_description") val modifyDes: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order, and ModifyInfoCreator reads them in the same order,
     * so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(enableModifyName)
        parcel.writeString(modifyName)
        parcel.writeInt(enableModifyBackground)
        // The background is written inline without a class name: a 1 followed by BzImage's own
        // fields, or just 0 when it is null. The creator mirrors this by calling BzImage.CREATOR
        // only after a non-zero flag.
        parcel.run {
            modifyBackground?.let {
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
        }
        parcel.writeInt(enableModifyDes)
        parcel.writeString(modifyDes)
    }

    class ModifyInfoCreator : Parcelable.Creator<ModifyInfo> {
        override fun createFromParcel(parcel: Parcel) = ModifyInfo(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() != 0) BzImage.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
                parcel.readString())

        override fun newArray(size: Int): Array<ModifyInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModifyInfo> = ModifyInfoCreator()
    }
}
