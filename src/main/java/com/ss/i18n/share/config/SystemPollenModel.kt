/*
 * Describes one share through the system share sheet, with a title, a sheet title, optional target
 * package info and content URIs, and writes it to and from a Parcel. The creator reads fields in
 * the order writeToParcel writes them. It nests PollenChannelPkgInfo behind a presence flag so
 * that a null pkgInfo survives the trip.
 */
package com.ss.i18n.share.config

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.ss.i18n.share.model.BasePollenModel
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType

/**
 * When id is left out, each instance takes the next value from the shared IdGenerator counter.
 */
data class SystemPollenModel(
    override val platform: PollenSharePlatform,
    override val shareContentType: ShareContentType,
    var title: String,
    var pkgInfo: PollenChannelPkgInfo?,
    var systemShareTitle: String,
    val uris: ArrayList<Uri> = ArrayList(),
    override val id: Int = IPollenModel.IdGenerator.counter.getAndIncrement()
) : BasePollenModel() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SystemPollenModel> = SystemPollenModelCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(platform.name)
        dest.writeString(shareContentType.name)
        dest.writeString(title)
        // A leading 1 or 0 marks whether pkgInfo follows. The reader checks this flag before
        // calling PollenChannelPkgInfo's creator; otherwise the next strings would be misread as
        // pkgInfo fields.
        if (pkgInfo != null) {
            dest.writeInt(1)
            pkgInfo?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(systemShareTitle)
        dest.writeInt(uris.size)
        uris.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(id)
    }

    class SystemPollenModelCreator : Parcelable.Creator<SystemPollenModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): SystemPollenModel {
            return SystemPollenModel(
                platform = PollenSharePlatform.valueOf(source.readString()!!),
                shareContentType = ShareContentType.valueOf(source.readString()!!),
                title = source.readString()!!,
                pkgInfo = if (source.readInt() != 0) {
                    PollenChannelPkgInfo.CREATOR.createFromParcel(source)
                } else {
                    null
                },
                systemShareTitle = source.readString()!!,
                uris = source.readInt().let { count ->
                    ArrayList<Uri?>(count).apply {
                        repeat(count) {
                            this.add(source.readParcelable(SystemPollenModel::class.java.classLoader))
                        }
                    }
                } as ArrayList<Uri>,
                id = source.readInt()
            )
        }

        override fun newArray(size: Int): Array<SystemPollenModel?> {
            return arrayOfNulls(size)
        }
    }
}
