/*
 * Carries a draft post's type and its post parameters, both non-null strings, which Gson maps from
 * JSON and which cross Android components as a Parcelable holding the two strings in declaration
 * order.
 */
package com.ss.android.article.ugc.draft.room

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UgcDraftPostBean(
    @SerializedName("type_post")
    val typePost: String,
    @SerializedName("to_post_params")
    val toPostParams: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UgcDraftPostBean> {
        /**
         * Reads the strings back in the order writeToParcel writes them, so swapping either side
         * swaps the fields; a null string read fails at !! with NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): UgcDraftPostBean =
            UgcDraftPostBean(parcel.readString()!!, parcel.readString()!!)


        override fun newArray(size: Int): Array<UgcDraftPostBean?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(typePost)
            writeString(toPostParams)
        }
    }
}
