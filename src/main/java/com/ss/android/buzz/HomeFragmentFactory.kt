/*
 * Builds the home tab fragment from the first registered home service. It attaches the main
 * fragment's page statistics to the given bundle, and passes an item-click listener that opens the
 * language picker at the clicked view with that tab id.
 */
package com.ss.android.buzz

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.i18n.business.home.service.HomeFragmentService
import com.ss.android.buzz.home.ItemClickListener

internal class HomeFragmentFactory(
        private val fragment: BuzzMainFragment,
        private val selected: Boolean,
        private val bundle: Bundle?
) : () -> Fragment {
    override fun invoke(): Fragment {
        return ServiceRegistry.getFirst(HomeFragmentService::class.java).createFragment(
                fragment.pageStatistic.attachToBundle(bundle),
                object : ItemClickListener {
                    override fun onItemClick(anchorView: View, tabId: Int) {
                        fragment.showLanguagePicker(anchorView, tabId)
                    }
                }
        )
    }
}
