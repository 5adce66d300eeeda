/*
 * Describes a Facebook story share: top and bottom background colors, platform, content type,
 * title, media uris and an id. FaceBookStoryPollenService puts the colors and title into its
 * intent and attaches the first uri. When no id is passed, the default takes the current value of
 * IPollenModel.IdGenerator.counter and advances it. The parcel creator instead passes the stored
 * id back in, so a restored copy keeps the original's id and uses no counter value.
 */
package com.ss.i18n.android.facebook.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.ss.i18n.share.model.BasePollenModel
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType

class FaceBookStorySummary(
    val topBgColor: String,
    val bottomBgColor: String,
    override val platform: PollenSharePlatform,
    override val shareContentType: ShareContentType,
    var title: String,
    val uris: ArrayList<Uri>,
    override val id: Int = IPollenModel.IdGenerator.counter.getAndIncrement()
) : BasePollenModel() {

    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel exactly: the two colors, the platform and
     * content type names, the title, the uri count and uris, then the id.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(topBgColor)
        writeString(bottomBgColor)
        writeString(platform.name)
        writeString(shareContentType.name)
        writeString(title)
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

    class ParcelCreator : Parcelable.Creator<FaceBookStorySummary> {
        override fun createFromParcel(parcel: Parcel): FaceBookStorySummary {
            return FaceBookStorySummary(
                parcel.readString()!!,
                parcel.readString()!!,
                PollenSharePlatform.valueOf(parcel.readString()!!),
                ShareContentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                run {
                    var size = parcel.readInt()
                    ArrayList<Uri>(size).apply {
                        while (size != 0) {
                            add(parcel.readParcelable<Uri>(FaceBookStorySummary::class.java.classLoader)!!)
                            --size
                        }
                    }
                },
                parcel.readInt()
            )

        }

        override fun newArray(size: Int): Array<FaceBookStorySummary?> {
            return arrayOfNulls(size)
        }

    }
}
