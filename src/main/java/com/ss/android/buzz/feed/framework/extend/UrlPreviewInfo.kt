/*
 * Holds a link preview (url, optional image and title) plus an optional exception whose absence
 * marks success, with Gson field names and Android Parcelable support. writeToParcel and CREATOR
 * must keep the same order: url, thumb, title, then the exception message. Equality and the hash
 * cover all four properties, including the exception through its own equals.
 */
package com.ss.android.buzz.feed.framework.extend

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage

class UrlPreviewInfo(
    @SerializedName("url") val url: String = "",
    @SerializedName("image") val thumb: BzImage? = null,
    @SerializedName("title") val title: String = "",
    val exception: Exception? = null
) : Parcelable {
    /**
     * Computed once at construction, and it cannot go stale because exception is a val.
     */
    val isSuccess = exception == null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeParcelable(thumb, flags)
        parcel.writeString(title)
        // Writes null when there is no exception and "" when the exception has no message, so a
        // message-less failure still reads back as a failure.
        parcel.writeString(exception?.let { it.message ?: "" })
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlPreviewInfo) return false

        if (url != other.url) return false
        if (thumb != other.thumb) return false
        if (title != other.title) return false
        // Exceptions compare by reference unless their class overrides equals, so after a parcel
        // round trip an instance that carries an exception is not equal to the original.
        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (thumb?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + (exception?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UrlPreviewInfo(url=$url, thumb=$thumb, title=$title, exception=$exception)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UrlPreviewInfo> = object : Parcelable.Creator<UrlPreviewInfo> {
            // Reads url and title with !!, which holds for data written by writeToParcel because
            // both are non-null Strings.
            override fun createFromParcel(parcel: Parcel): UrlPreviewInfo {
                // Only the exception message is parcelled, so it comes back as a RuntimeException
                return UrlPreviewInfo(
                    parcel.readString()!!,
                    parcel.readParcelable(BzImage::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()?.let { RuntimeException(it) })
            }

            override fun newArray(size: Int): Array<UrlPreviewInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
