/*
 * A selectable reason entry with a numeric id and display text. Gson fills it from the "id" and
 * "text" keys, and it moves between Android components as a Parcelable. writeToParcel writes the
 * id and then the text, and CREATOR reads them back in that same order through the two-argument
 * constructor. equals and hashCode both use the id and the text together. A reason counts as a
 * dislike reason only when its id is -1.
 */
package com.ss.android.application.article.buzzad.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.SelectableItem

class AdDislikeAndReportReason : SelectableItem, Parcelable {
    val ID_DISLIKE_REASON = -1
    @SerializedName("id")
    var mId: Int = 0

    @SerializedName("text")
    var mText: String? = null

    constructor(mId: Int = 0, mText: String? = null) : super() {
        this.mId = mId
        this.mText = mText
    }

    /**
     * The no-argument form gives id 0 and null text.
     */
    constructor() : this(0, null)

    fun isDislikeReason(): Boolean {
        return mId == ID_DISLIKE_REASON
    }

    override fun toString(): String {
        return "AdDislikeAndReportReason(mId=$mId, mText=$mText)"
    }

    override fun describeContents() = 0

    /**
     * The field order here must match createFromParcel, or the id and text would be read from the
     * wrong slots.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.mId)
        dest.writeString(this.mText)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdDislikeAndReportReason) return false
        return this.mId == other.mId && this.mText == other.mText
    }

    /**
     * Worked case: with id 3 and null text, the hash is 31 * 3 + 0 = 93.
     */
    override fun hashCode(): Int {
        var result = mId
        result = 31 * result + (mText?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField

        val CREATOR: android.os.Parcelable.Creator<AdDislikeAndReportReason> = object : android.os.Parcelable.Creator<AdDislikeAndReportReason> {
            // Reads the int and then the string, mirroring writeToParcel.
            override fun createFromParcel(source: Parcel): AdDislikeAndReportReason {
                return AdDislikeAndReportReason(
                    source.readInt(),
                    source.readString()
                )
            }
            override fun newArray(size: Int): Array<AdDislikeAndReportReason?> {
                return arrayOfNulls(size)
            }
        }
    }
}
