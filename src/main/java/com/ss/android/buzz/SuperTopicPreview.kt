/*
 * Describes a topic preview card with counts, a background image, colour, description, links,
 * name, share URL, subscription and forum-type codes and a card description, and moves it across
 * an Android Parcel. Gson fills the fields from JSON keys, some of which differ from the property
 * names, such as background for image. writeToParcel and SuperTopicPreviewCreator must agree field
 * by field. Nullable numbers and the image are prefixed with a 1 or 0 presence flag, while strings
 * are written directly because Parcel strings carry null themselves.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SuperTopicPreview(
    @SerializedName("follower_count")
    val followerCount: Int? = null,
    @SerializedName("background")
    val image: BzImage? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("online_count")
    val onlineCount: Int? = null,
    @SerializedName("share_url")
    val shareUrl: String? = null,
    @SerializedName("user_subscription")
    val userSubscription: Int? = null,
    @SerializedName("inner_forum_type")
    val innerForumType: Int? = null,
    @SerializedName("views_count")
    val viewsCount: Int? = null,
    @SerializedName("preview_card_desc")
    val preCardDesc: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the thirteen fields in constructor order. The creator reads by position, so
     * reordering a write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        val followerCount = followerCount
        // For example, a follower count of 250 writes 1 then 250, and a null count writes only 0,
        // so the reader knows whether to consume a second int.
        if (followerCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(followerCount)
        } else {
            parcel.writeInt(0)
        }
        val image = image
        if (image != null) {
            parcel.writeInt(1)
            // The image writes its own fields with flags 0, and BzImage.CREATOR in the creator
            // must read exactly what this produces.
            image.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(color)
        parcel.writeString(description)
        // id is a Long, so it is written with writeLong and must be read with readLong, not
        // readInt.
        val id = id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(link)
        parcel.writeString(name)
        val onlineCount = onlineCount
        if (onlineCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(onlineCount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(shareUrl)
        val userSubscription = userSubscription
        if (userSubscription != null) {
            parcel.writeInt(1)
            parcel.writeInt(userSubscription)
        } else {
            parcel.writeInt(0)
        }
        val innerForumType = innerForumType
        if (innerForumType != null) {
            parcel.writeInt(1)
            parcel.writeInt(innerForumType)
        } else {
            parcel.writeInt(0)
        }
        val viewsCount = viewsCount
        if (viewsCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(viewsCount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(preCardDesc)
    }

    class SuperTopicPreviewCreator : Parcelable.Creator<SuperTopicPreview> {
        override fun createFromParcel(parcel: Parcel): SuperTopicPreview {
            // Arguments are evaluated left to right, which places each flag read immediately
            // before its value read.
            return SuperTopicPreview(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) BzImage.CREATOR.createFromParcel(
                    parcel
                ) else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()
            )
        }

        override fun newArray(i: Int): Array<SuperTopicPreview?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuperTopicPreview> =
            SuperTopicPreviewCreator()
    }
}
