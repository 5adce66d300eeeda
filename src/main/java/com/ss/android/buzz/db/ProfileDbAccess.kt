/*
 * Forwards each profile-entrance call unchanged to the BuzzProfileEntranceDao of the BuzzDb
 * singleton, which it looks up again on every call.
 */
package com.ss.android.buzz.db

import com.ss.android.buzz.profile.BuzzProfileEntranceBean

class ProfileDbAccess : BuzzProfileEntranceDao {

    override fun getEntrancesById(id: String): List<BuzzProfileEntranceBean> {
        return BuzzDb.getInstance().getBuzzProfileEntranceDao().getEntrancesById(id)
    }

    override fun updateEntrance(model: BuzzProfileEntranceBean) {
        BuzzDb.getInstance().getBuzzProfileEntranceDao().updateEntrance(model)
    }

    override fun insertEntrance(data: BuzzProfileEntranceBean) {
        BuzzDb.getInstance().getBuzzProfileEntranceDao().insertEntrance(data)
    }

}
