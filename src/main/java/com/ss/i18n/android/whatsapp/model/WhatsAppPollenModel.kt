/*
 * Carries one WhatsApp share request (its text, target number, package, title, content URIs and
 * optional APK URI) and flattens it into a Parcel so it can cross process or activity boundaries.
 * writeToParcel and the nested creator must handle the fields in the same order, since a Parcel
 * has no field names. The URI list travels as a count followed by that many entries.
 */
package com.ss.i18n.android.whatsapp.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.ss.i18n.share.model.BasePollenModel
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType

class WhatsAppPollenModel(
    val sourceText: String?,
    val sourceSkipPreview: Boolean,
    var skipPreview: Boolean,
    val phoneNumber: String?,
    val whatsAppPackage: String?,
    override val platform: PollenSharePlatform,
    var title: String,
    val uris: ArrayList<Uri>,
    override val shareContentType: ShareContentType,
    override val id: Int = IPollenModel.IdGenerator.counter.getAndIncrement(),
    val apkUri: Uri?
) : BasePollenModel() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WhatsAppPollenModel> = WhatsAppPollenModelCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Booleans are written as the ints 1 or 0 and enums as their name strings, so the reader
     * rebuilds them with != 0 and valueOf.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sourceText)
        dest.writeInt(if (sourceSkipPreview) 1 else 0)
        dest.writeInt(if (skipPreview) 1 else 0)
        dest.writeString(phoneNumber)
        dest.writeString(whatsAppPackage)
        dest.writeString(platform.name)
        dest.writeString(title)
        dest.writeInt(uris.size)
        uris.forEach { dest.writeParcelable(it, flags) }
        dest.writeString(shareContentType.name)
        dest.writeInt(id)
        // apkUri may be null; a null written here comes back as null from readParcelable.
        dest.writeParcelable(apkUri, flags)
    }

    class WhatsAppPollenModelCreator : Parcelable.Creator<WhatsAppPollenModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): WhatsAppPollenModel {
            // Reads in exactly the write order. A null platform, title or content type string
            // throws on !!, and an unknown enum name makes valueOf throw. The id is restored from
            // the parcel, not drawn anew from the generator.
            return WhatsAppPollenModel(
                sourceText = source.readString(),
                sourceSkipPreview = source.readInt() != 0,
                skipPreview = source.readInt() != 0,
                phoneNumber = source.readString(),
                whatsAppPackage = source.readString(),
                platform = PollenSharePlatform.valueOf(source.readString()!!),
                title = source.readString()!!,
                uris = source.readInt().let { count ->
                    ArrayList<Uri?>(count).apply {
                        repeat(count) {
                            this.add(source.readParcelable(WhatsAppPollenModel::class.java.classLoader))
                        }
                    }
                } as ArrayList<Uri>,
                shareContentType = ShareContentType.valueOf(source.readString()!!),
                id = source.readInt(),
                apkUri = source.readParcelable(WhatsAppPollenModel::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<WhatsAppPollenModel?> {
            return arrayOfNulls(size)
        }
    }
}
