/*
 * Implements the notification module's provider: each call creates a new entrance fragment, and
 * the presenter is the notification view model scoped to the given activity.
 */
package com.ss.android.buzz

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.ss.android.buzz.notification.entrance.NotificationEntranceFragment
import com.ss.android.buzz.notification.NotificationViewModel
import com.ss.android.notification.NotificationPresenter

class NotificationFragmentProvider : com.ss.android.notification.NotificationFragmentProvider {

    override fun createFragment(): Fragment {
        return NotificationEntranceFragment()
    }

    override fun createPresenter(activity: FragmentActivity): NotificationPresenter {
        // Repeated calls for the same activity return the same view model instance.
        return ViewModelProviders.of(activity).get(NotificationViewModel::class.java)
    }
}
