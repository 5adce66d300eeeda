/*
 * Wraps a JSONObject of event extras and passes it through a Parcel as its JSON text, re-parsing
 * that text on read, and toString yields the same text.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class UgcEventExtras(val json: JSONObject) : Parcelable {
    constructor() : this(JSONObject())

    override fun toString(): String = json.toString()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcEventExtras> = UgcEventExtrasCreator()
    }

    class UgcEventExtrasCreator : Parcelable.Creator<UgcEventExtras> {

        override fun createFromParcel(source: Parcel): UgcEventExtras {
            // readString!! throws on a null string, and JSONObject throws JSONException if the
            // text is not valid JSON.
            return UgcEventExtras(JSONObject(source.readString()!!))
        }

        override fun newArray(size: Int): Array<UgcEventExtras?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json.toString())
    }
}
