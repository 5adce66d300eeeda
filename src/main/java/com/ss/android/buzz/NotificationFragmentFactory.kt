/*
 * Creates the notification tab fragment from the first registered provider, with arguments taken
 * from the page statistics attached to a null bundle, not the passed one. It falls back to an
 * empty Fragment when the provider returns null.
 */
package com.ss.android.buzz

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.notification.NotificationFragmentProvider

internal class NotificationFragmentFactory(
        private val fragment: BuzzMainFragment,
        private val selected: Boolean,
        private val bundle: Bundle?
) : () -> Fragment {
    override fun invoke(): Fragment {
        return ServiceRegistry.getFirst(NotificationFragmentProvider::class.java).createFragment()?.also {
            it.arguments = fragment.pageStatistic.attachToBundle(null)
        } ?: Fragment()
    }
}
