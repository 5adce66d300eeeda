/*
 * Builds the Discover tab's fragment on demand as a zero-argument function. It asks the
 * DiscoverFragment service for a fragment and gives it page-statistic arguments, or returns a
 * blank Fragment when the service returns null.
 */
package com.ss.android.buzz

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.discover.DiscoverFragment
import kotlin.jvm.internal.Lambda

internal class DiscoverTabFactory(
    val mainFragment: BuzzMainFragment,
    val selected: Boolean,
    val bundle: Bundle?
) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        val fragment = ServiceRegistry.getFirst(DiscoverFragment::class.java).createFragment()
        if (fragment != null) {
            fragment.arguments = mainFragment.pageStatistic.attachToBundle(null)
            return fragment
        }
        return Fragment()
    }
}
