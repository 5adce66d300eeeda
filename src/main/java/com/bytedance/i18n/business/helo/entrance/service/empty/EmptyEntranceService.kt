/*
 * Entrance service for builds with no entrance activity: it reports no class, treats every
 * activity as a non-entrance and creates no tab controller, so callers must handle the null
 * results.
 */
package com.bytedance.i18n.business.helo.entrance.service.empty

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService
import com.ss.android.buzz.main.MainTabController

class EmptyEntranceService : HeloEntranceService {
    override fun getEntranceActivityClass(): Class<out Activity>? = null

    override fun isEntranceActivity(activity: Activity): Boolean {
        return false
    }

    override fun createEntrance(activity: FragmentActivity): MainTabController? {
        return null
    }
}
