/*
 * Supplies a UgEntryCallback whose every method does nothing, so callers can hold a callback
 * without null checks; it keeps no state, so calls may come in any order.
 */
package com.ss.android.buzz.ug.callback2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ss.android.buzz.home.update.HomeDataSource
import com.ss.android.framework.statistic.event2.EventParams

/**
 * 空回调
 */
class NoOpUgCallback : UgEntryCallback {
    override fun bindContext(context: Context) {
        // empty
    }

    override fun handleHomeEvent(strategy: HomeDataSource) {
        // empty
    }

    override fun reportEvent(eventParamHelper: EventParams, activity: FragmentActivity) {
        // empty
    }

    override fun showDialog(manager: FragmentManager, type: Int, style: Int) {
        // empty
    }

    /**
     * Always reports that no banner was shown, whatever key or source is passed.
     */
    override fun tryShowBanner(
        manager: FragmentManager,
        bannerKey: String?,
        from: String,
        eventParamHelper: EventParams,
    ): Boolean {
        // empty
        return false
    }
}
