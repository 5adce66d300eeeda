/*
 * Carries a Facebook share request (title, platform, content type, media uris, link and id) as a
 * BasePollenModel that can travel in a Parcel. writeToParcel and ParcelCreator.createFromParcel
 * must keep the same field order: title, platform name, content type name, uri count followed by
 * each uri, link, then id.
 */
package com.ss.i18n.android.facebook.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.ss.i18n.share.model.BasePollenModel
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType

class FaceBookFBPollenSummary(
    var title: String,
    override val platform: PollenSharePlatform,
    override val shareContentType: ShareContentType,
    val uris: ArrayList<Uri>,
    val link: String,
    override val id: Int
) : BasePollenModel() {

    override fun describeContents(): Int = 0

    /**
     * Enums are written by name and restored with valueOf, so both sides must share the same
     * constants; an unknown name makes valueOf throw.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(platform.name)
        writeString(shareContentType.name)
        writeInt(uris.size)
        for (uri in uris) {
            writeParcelable(uri, flags)
        }
        writeString(link)

        writeInt(id)
    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<FaceBookFBPollenSummary> {
        override fun createFromParcel(parcel: Parcel): FaceBookFBPollenSummary {
            return FaceBookFBPollenSummary(
                parcel.readString()!!,
                PollenSharePlatform.valueOf(parcel.readString()!!),
                ShareContentType.valueOf(parcel.readString()!!),
                run {
                    // Reads the count written by writeToParcel and then that many uris: a count of
                    // 2 reads two Uri parcelables, and a count of 0 gives an empty list. A null
                    // entry fails the !! check.
                    var size = parcel.readInt()
                    ArrayList<Uri>(size).apply {
                        while (size != 0) {
                            add(parcel.readParcelable<Uri>(FaceBookFBPollenSummary::class.java.classLoader)!!)
                            --size
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readInt()
            )

        }

        override fun newArray(size: Int): Array<FaceBookFBPollenSummary?> {
            return arrayOfNulls(size)
        }

    }
}
