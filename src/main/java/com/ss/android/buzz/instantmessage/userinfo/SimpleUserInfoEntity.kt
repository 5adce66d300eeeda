/*
 * Pairs a user id and name with the full SimpleUserInfo, and compares and parcels all three
 * together.
 */
package com.ss.android.buzz.instantmessage.userinfo

import android.os.Parcel
import android.os.Parcelable

class SimpleUserInfoEntity(
    val userID: Long,
    val name: String,
    val bean: SimpleUserInfo
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleUserInfoEntity) return false
        if (userID != other.userID) return false
        if (name != other.name) return false
        // Delegates to SimpleUserInfo.equals, so the nested userAuthInfo does not affect equality.
        if (bean != other.bean) return false
        return true
    }

    override fun hashCode(): Int {
        var result = userID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + bean.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleUserInfoEntity(" +
            "userID=$userID, " +
            "name=$name, " +
            "bean=$bean)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userID)
        parcel.writeString(name)
        // The nested info is written inline without a class name, so createFromParcel reads it
        // directly through SimpleUserInfo.CREATOR instead of through readParcelable.
        bean.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleUserInfoEntity> = SimpleUserInfoEntityCreator()
    }

    class SimpleUserInfoEntityCreator : Parcelable.Creator<SimpleUserInfoEntity> {
        override fun createFromParcel(`in`: Parcel): SimpleUserInfoEntity {
            return SimpleUserInfoEntity(
                `in`.readLong(),
                `in`.readString()!!,
                SimpleUserInfo.CREATOR.createFromParcel(`in`)
            )
        }

        override fun newArray(size: Int): Array<SimpleUserInfoEntity?> = arrayOfNulls(size)
    }
}
