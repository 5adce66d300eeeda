/*
 * Bundles a chooser status with the chosen picture and video items so they can cross a Parcel.
 * writeToParcel writes the status ordinal, the item count, and then a type tag plus the item
 * itself for each item. readList and the Parcel constructor read that same sequence back. The
 * bundle is never written, so it is always null after unparceling.
 */
package com.bytedance.mediachooser

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class MediaChooserResult(
    val status: MediaChooserResultStatus,
    val list: List<MediaChooserItem> = listOf(),
    val bundle: Bundle? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This is read back through values()[index], so both sides need the same enum constant
        // order.
        dest.writeInt(status.ordinal)
        dest.writeInt(list.size)
        for (item in list) {
            when (item) {
                is MediaChooserPictureResultItem -> {
                    // Tag 1 marks a picture and tag 2 a video, and readList switches on these
                    // values.
                    dest.writeInt(1)
                    dest.writeParcelable(item, flags)
                }
                is MediaChooserVideoResultItem -> {
                    dest.writeInt(2)
                    dest.writeParcelable(item, flags)
                }
                else -> {
                    // Any other MediaChooserItem implementation cannot be written, and parceling
                    // stops here.
                    throw RuntimeException("${item::class.java.toString()} is not supported")
                }
            }
        }
    }

     companion object {
         fun readList(parcel: Parcel):List<MediaChooserItem> {
             val size = parcel.readInt()
             val list = mutableListOf<MediaChooserItem>()
             for (i in 0 until size) {
                 when (val type = parcel.readInt()) {
                     1 -> {
                         // A null result is skipped, so the returned list can be shorter than the
                         // count that was written.
                         parcel.readParcelable<MediaChooserPictureResultItem>(MediaChooserPictureResultItem::class.java.classLoader)?.let {
                             list.add(it)
                         }
                     }
                     2 -> {
                         parcel.readParcelable<MediaChooserVideoResultItem>(MediaChooserVideoResultItem::class.java.classLoader)?.let {
                             list.add(it)
                         }
                     }
                     else -> throw RuntimeException("type $type is not supported")
                 }
             }
             return list
         }

         @JvmField
         val CREATOR = object : Parcelable.Creator<MediaChooserResult> {
             override fun createFromParcel(source: Parcel): MediaChooserResult {
                 return MediaChooserResult(source)
             }

             override fun newArray(size: Int): Array<MediaChooserResult?> {
                 return arrayOfNulls(size)
             }
         }
    }

    constructor(source: Parcel) : this(
        MediaChooserResultStatus.values()[source.readInt()],
        readList(source),
        null
    )
}
