/*
 * Response wrapper holding an optional UrlPreview read from url_info. The parcel carries an int
 * flag, then the preview's own fields when the flag is 1; the creator reads the flag and, only
 * when it is non-zero, hands the rest of the parcel to UrlPreview.CREATOR.
 */
package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LinkResp(@SerializedName("url_info") val linkInfo: UrlPreview? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        linkInfo?.apply {
            dest.writeInt(1)
            // linkInfo is a val, so it is smart-cast to non-null inside this block.
            linkInfo.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
    }

    class LinkRespCreator : Parcelable.Creator<LinkResp> {
        override fun createFromParcel(source: Parcel): LinkResp {
            return LinkResp(
                if (source.readInt() != 0) UrlPreview.CREATOR.createFromParcel(source) else null
            )
        }

        override fun newArray(size: Int): Array<LinkResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = LinkRespCreator()
    }

}
