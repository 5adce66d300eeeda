/*
 * Describes one applied effect, mapped to JSON through Gson's SerializedName names and carried
 * across Parcels by writing its five fields in order and reading them back in the secondary
 * constructor.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UgcVEEffect(
    @SerializedName(
        "effect_type",
        alternate = arrayOf("type")
    ) val type: String?,
    @SerializedName("effect_name") val typeName: String?,
    @SerializedName(
        "effect_id",
        alternate = arrayOf("id")
    ) val id: String?,
    @Transient val resPath: String?,
    @Transient val tags: List<String>?
) : Parcelable {

    class EffectCreator : Parcelable.Creator<UgcVEEffect> {
        override fun newArray(size: Int): Array<UgcVEEffect?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): UgcVEEffect {
            return UgcVEEffect(source)
        }
    }

    /**
     * Reads in the order writeToParcel writes. Any of the five values may be null, and
     * createStringArrayList yields null for a null tags list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(typeName)
        parcel.writeString(id)
        parcel.writeString(resPath)
        parcel.writeStringList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = EffectCreator()
    }
}
