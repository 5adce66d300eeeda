/*
 * Parcels as a bare presence marker: writeToParcel emits 1, and the creator builds a new empty
 * instance when it reads a nonzero int or returns null on 0. Subclasses declare their own CREATOR
 * in the same form.
 */
package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable

open class BaseContentModel: Parcelable {
    companion object {

        @JvmField val CREATOR: Parcelable.Creator<BaseContentModel> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<BaseContentModel> {

            override fun createFromParcel(source: Parcel): BaseContentModel? {
                // The int read here is the marker written by writeToParcel.
                if (source.readInt() != 0) {
                    return BaseContentModel()
                }
                return null
            }

            override fun newArray(size: Int): Array<BaseContentModel?> {
                return arrayOfNulls(size)
            }
        }
    }
    constructor()
    override fun describeContents(): Int {
        return 0
    }

    // Only a presence marker is written; the model has no parcelled fields
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(1)
        }
    }


}
