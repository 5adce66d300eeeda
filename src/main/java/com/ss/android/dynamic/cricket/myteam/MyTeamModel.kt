/*
 * A Parcelable wrapper around a BuzzTeamModel with the flags focus, picked and favourite, whose
 * equality rests on the team id alone. writeToParcel writes the team and then the three flags as 1
 * or 0, and CREATOR reads them back in that same order.
 */
package com.ss.android.dynamic.cricket.myteam

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel

class MyTeamModel(
        @JvmField var team: BuzzTeamModel,
        @JvmField var focus: Boolean = false,
        @JvmField var picked: Boolean = false,
        @JvmField var favourite: Boolean = false
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        // Two models with the same teamId are equal whatever their flags, and two null teamIds
        // also match. Because && binds tighter than ||, any other case falls back to reference
        // equality.
        return (other is MyTeamModel) && (other.team.teamId == team.teamId) || super.equals(other)
    }

    override fun hashCode(): Int {
        return team.teamId?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(team, flags)
        parcel.writeInt(if (focus) 1 else 0)
        parcel.writeInt(if (picked) 1 else 0)
        parcel.writeInt(if (favourite) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyTeamModel> = object : Parcelable.Creator<MyTeamModel> {
            override fun createFromParcel(parcel: Parcel) = MyTeamModel(parcel.readParcelable<BuzzTeamModel>(MyTeamModel::class.java.classLoader)!!, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0)

            override fun newArray(size: Int): Array<MyTeamModel?> = arrayOfNulls(size)
        }
    }
}
