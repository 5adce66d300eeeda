/*
 * Holds a channel's text, package name and class name, which Gson fills from JSON under the given
 * keys, and passes them between components as a Parcelable.
 */
package com.ss.i18n.share.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PollenChannelPkgInfo(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("packageName")
    val packageName: String? = null,
    @SerializedName("className")
    val className: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PollenChannelPkgInfo> = PollenChannelPkgInfoCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Any of the three strings may be null. The creator reads them back in this same order (text,
     * packageName, className), so the two methods must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(packageName)
        dest.writeString(className)
    }

    class PollenChannelPkgInfoCreator : Parcelable.Creator<PollenChannelPkgInfo> {
        override fun createFromParcel(source: Parcel): PollenChannelPkgInfo {
            return PollenChannelPkgInfo(
                text = source.readString(),
                packageName = source.readString(),
                className = source.readString()
            )
        }

        override fun newArray(size: Int): Array<PollenChannelPkgInfo?> {
            return arrayOfNulls(size)
        }
    }
}
