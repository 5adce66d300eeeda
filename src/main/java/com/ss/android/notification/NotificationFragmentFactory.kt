package com.ss.android.notification

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Both methods always return null, so callers must handle that.
 */
class NotificationFragmentFactory : INotificationFragmentFactory {
    override fun getFragment(): Fragment? {
        return null
    }

    override fun createPresenter(activity: FragmentActivity): INotificationPresenter? {
        return null
    }
}
