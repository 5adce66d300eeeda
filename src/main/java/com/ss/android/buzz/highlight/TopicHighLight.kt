/*
 * Adds a showBlink flag, parceled after the base fields, and an in-memory shown flag that is never
 * parceled. A blink may show only while showBlink is 1 and setShown has not been called. Equality
 * and hashing still use only the base fields.
 */
package com.ss.android.buzz.highlight

import android.os.Parcel
import android.os.Parcelable

class TopicHighLight(highLightId: String, startTime: Long, strategyType: Int, var showBlink: Int = 1) :
    HighLight(highLightId, startTime, strategyType) {

    var shown = false

    /**
     * Mirrors writeToParcel: base fields first, then showBlink.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    )

    fun setShown() {
        shown = true
    }

    fun canShowBlink() =
        1 == showBlink && !shown

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(showBlink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicHighLight> = object : Parcelable.Creator<TopicHighLight> {
            override fun newArray(size: Int): Array<TopicHighLight?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): TopicHighLight {
                return TopicHighLight(source)
            }
        }
    }
}
