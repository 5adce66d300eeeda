/*
 * Implements NotificationFragmentProvider with no content: both factory methods return null, so
 * callers must cope with getting neither a fragment nor a presenter.
 */
package com.ss.android.notification

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class NotificationFragmentFactory : NotificationFragmentProvider {
    override fun createFragment(): Fragment? {
        return null
    }

    override fun createPresenter(activity: FragmentActivity): NotificationPresenter? {
        return null
    }
}
