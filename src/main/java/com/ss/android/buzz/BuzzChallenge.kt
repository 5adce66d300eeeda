package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The challenge (song, effect or template) an article was made with; "sames" of a BuzzArticle.
 */
class BuzzChallenge(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("name") val name: String? = null
) : Parcelable {

    /**
     * The article the challenge tag is shown on, as its click statistics report it (impr_id,
     * group_id, article_class, category_name); not sent by the server.
     */
    @Transient var imprId: String? = null
    @Transient var groupId: Long = 0
    @Transient var articleClass: String = ""
    @Transient var categoryId: String? = null

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BuzzChallenge> {
        /**
         * The challenge types a tag is shown for.
         */
        @JvmField
        val CHALLENGE_TYPES = listOf("song", "effect", "template")

        override fun createFromParcel(parcel: Parcel): BuzzChallenge = BuzzChallenge(parcel)

        override fun newArray(size: Int): Array<BuzzChallenge?> = arrayOfNulls(size)
    }
}
