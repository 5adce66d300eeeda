package com.ss.android.buzz.discover

import androidx.fragment.app.Fragment
import com.ss.android.buzz.discover.view.preload.DiscoverViewPreloader

/**
 * The discover tab: BuzzDiscoverFragment, its king-kong rows inflated ahead by DiscoverViewPreloader.
 */
class DiscoverFragmentImpl : DiscoverFragment {
    override fun createFragment(): Fragment? = BuzzDiscoverFragment()

    override val preInflater: DiscoverFragment.PreInflater?
        get() = DiscoverViewPreloader
}
