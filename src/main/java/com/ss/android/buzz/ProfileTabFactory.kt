/*
 * Builds the Profile tab's fragment on demand as a zero-argument function. It takes the fragment
 * from the ProfileFragmentService provider, or returns a blank Fragment when none is created.
 */
package com.ss.android.buzz

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.profile.fragment.ProfileFragmentService
import kotlin.jvm.internal.Lambda

internal class ProfileTabFactory(
    val mainFragment: BuzzMainFragment,
    val selected: Boolean,
    val bundle: Bundle?
) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        val fragment = ServiceRegistry.getFirst(ProfileFragmentService::class.java)
            .fragmentProvider.createFragment()
        if (fragment != null) {
            // The arguments combine the page-statistic bundle with two extras that mark the
            // fragment as opened from the profile tab.
            fragment.arguments = mainFragment.pageStatistic.attachToBundle(null).apply {
                putString("extra_from", "mine_tab")
                putBoolean("is_profile_tab", true)
            }
            return fragment
        }
        return Fragment()
    }
}
