/*
 * Binds the entrance service to BuzzMainActivity: it reports that class as the entrance,
 * recognizes only its instances, and supplies the activity-scoped MainViewModel as the tab
 * controller.
 */
package com.bytedance.i18n.business.helo.entrance.impl

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService
import com.ss.android.buzz.BuzzMainActivity
import com.ss.android.buzz.main.MainTabController
import com.ss.android.buzz.main.MainViewModel

class BuzzEntranceServiceImpl : HeloEntranceService {

    override fun getEntranceActivityClass(): Class<out Activity> = BuzzMainActivity::class.java

    override fun isEntranceActivity(activity: Activity): Boolean {
        return activity is BuzzMainActivity
    }

    override fun createEntrance(activity: FragmentActivity): MainTabController {
        // ViewModelProviders keeps one MainViewModel per activity, so repeated calls for the same
        // activity return the same controller.
        return ViewModelProviders.of(activity).get(MainViewModel::class.java)
    }

}
