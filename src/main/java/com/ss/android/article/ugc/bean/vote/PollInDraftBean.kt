/*
 * Holds a poll's title, optional file path and length limit so a draft can pass through a Parcel.
 * It writes and reads them in one fixed order.
 */
package com.ss.android.article.ugc.bean.vote

import android.os.Parcel
import android.os.Parcelable

data class PollInDraftBean(
    var title: String,
    val filePath: String?,
    val availableMaxLength: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PollInDraftBean> {
            override fun createFromParcel(parcel: Parcel): PollInDraftBean {
                // Fields are read in the order writeToParcel writes them, and a null title throws
                // here because of !!.
                return PollInDraftBean(parcel.readString()!!, parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<PollInDraftBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(filePath)
            writeInt(availableMaxLength)
        }
    }
}
