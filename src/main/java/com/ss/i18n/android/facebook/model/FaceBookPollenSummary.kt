/*
 * Holds a Facebook share request: read permissions, authorization and silent-share flags, title,
 * description, link, media uris and an id, parcelled as a BasePollenModel. createFromParcel reads
 * the fields in exactly the order writeToParcel writes them. Adding or moving a field means
 * changing both methods together, since one mismatch shifts every later read.
 */
package com.ss.i18n.android.facebook.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.ss.i18n.share.model.BasePollenModel
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType

class FaceBookPollenSummary(
    val fbReadPermission: List<String>,
    val needAuthorized: Boolean,
    val isSilentShare: Boolean,
    override val platform: PollenSharePlatform,
    override val shareContentType: ShareContentType,
    var title: String,
    val desc: String,
    val link: String,
    val uris: ArrayList<Uri>,
    override val id: Int
) : BasePollenModel() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeStringList(fbReadPermission)
        // Booleans are stored as ints, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        writeInt(if (needAuthorized) 1 else 0)
        writeInt(if (isSilentShare) 1 else 0)
        writeString(platform.name)
        writeString(shareContentType.name)
        writeString(title)
        writeString(desc)
        writeString(link)
        writeInt(uris.size)
        for (uri in uris) {
            writeParcelable(uri, flags)
        }
        writeInt(id)
    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<FaceBookPollenSummary> {
        override fun createFromParcel(parcel: Parcel): FaceBookPollenSummary {
            return FaceBookPollenSummary(
                parcel.createStringArrayList()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                PollenSharePlatform.valueOf(parcel.readString()!!),
                ShareContentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                run {
                    // Reads the uri count first, then counts it down to 0, reading one Uri per
                    // step; a count of 3 reads three uris, and 0 reads none.
                    var size = parcel.readInt()
                    ArrayList<Uri>(size).apply {
                        while (size != 0) {
                            add(parcel.readParcelable<Uri>(FaceBookPollenSummary::class.java.classLoader)!!)
                            --size
                        }
                    }
                },
                parcel.readInt()
            )


        }

        override fun newArray(size: Int): Array<FaceBookPollenSummary?> {
            return arrayOfNulls(size)
        }

    }
}
