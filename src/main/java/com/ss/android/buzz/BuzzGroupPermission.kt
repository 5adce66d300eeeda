/*
 * Holds five integer permission flags for a group, filled from JSON by Gson or rebuilt from a
 * Parcel. Gson accepts either the numeric key or its spelled-out alternate for each field.
 * writeToParcel and CREATOR must keep the same field order, because the Parcel holds bare ints
 * with no names.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to 1, so constructing with no arguments yields all five flags set to 1.
 */
class BuzzGroupPermission(
    @SerializedName(value = "1", alternate = ["one"])
    var commentPermission: Int = 1,
    @SerializedName(value = "2", alternate = ["two"])
    var sharePermission: Int = 1,
    @SerializedName(value = "7", alternate = ["seven"])
    var savePermission: Int = 1,
    @SerializedName(value = "4", alternate = ["four"])
    var viewPermission: Int = 1,
    @SerializedName(value = "5", alternate = ["five"])
    var showInNearby: Int = 1) : Parcelable {

    /**
     * Writes the five ints in constructor-parameter order; a new field has to be appended here and
     * in createFromParcel at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(commentPermission)
        dest.writeInt(sharePermission)
        dest.writeInt(savePermission)
        dest.writeInt(viewPermission)
        dest.writeInt(showInNearby)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BuzzGroupPermission) {
            return false
        }
        val otherPermission = other as BuzzGroupPermission?
        return commentPermission == otherPermission!!.commentPermission
                && sharePermission == otherPermission.sharePermission
                && savePermission == otherPermission.savePermission
                && viewPermission == otherPermission.viewPermission
                && showInNearby == otherPermission.showInNearby
    }

    /**
     * This is the usual 31-multiplier fold, so with all five flags at 1 the steps give 1, 32, 993,
     * 30784 and finally 954305.
     */
    override fun hashCode(): Int {
        var result = commentPermission
        result = 31 * result + sharePermission
        result = 31 * result + savePermission
        result = 31 * result + viewPermission
        result = 31 * result + showInNearby
        return result
    }

    override fun toString(): String {
        return "BuzzGroupPermission(commentPermission=$commentPermission, sharePermission=$sharePermission, " +
                "savePermission=$savePermission, viewPermission=$viewPermission, showInNearby=$showInNearby)"
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BuzzGroupPermission> = object : Parcelable.Creator<BuzzGroupPermission> {
            override fun createFromParcel(source: Parcel): BuzzGroupPermission {
                // Kotlin evaluates arguments left to right, so the five reads fill
                // commentPermission, sharePermission, savePermission, viewPermission and
                // showInNearby in the order they were written.
                return BuzzGroupPermission(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<BuzzGroupPermission?> {
                return arrayOfNulls(size)
            }
        }
    }
}
