/*
 * Carries a contact friend's avatar image across Parcel boundaries. Only the avatar is written,
 * and it may be null.
 */
package com.ss.android.buzz.ug.findfriendguide.model

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.buzz.BzImage

data class ContactFriend(
        @JvmField val avatar: BzImage?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(avatar, flags)
    }

    companion object {
        @JvmField
        val CREATOR = ContactFriendCreator()
    }

    /**
     * Reads the one parcelable back with this class's loader so BzImage can be resolved. It must
     * stay in step with writeToParcel.
     */
    class ContactFriendCreator : Parcelable.Creator<ContactFriend> {
        override fun createFromParcel(source: Parcel) =
            ContactFriend(source.readParcelable<BzImage>(ContactFriend::class.java.classLoader))

        override fun newArray(size: Int) = arrayOfNulls<ContactFriend>(size)
    }
}
