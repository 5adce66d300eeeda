package com.ss.android.notification

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Supplies the notification tab: its fragment and the presenter that feeds the tab badge.
 */
interface NotificationFragmentProvider {
    fun createFragment(): Fragment?

    fun createPresenter(activity: FragmentActivity): NotificationPresenter?
}
