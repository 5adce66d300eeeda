package com.ss.android.buzz.photoviewer

import com.alvabex.touchtileimageview.FixScrollJumpViewPager

/**
 * All callbacks are no-ops; subclasses override only what they need.
 */
internal open class PageChangeListener(private val adapter: PhotoPagerAdapter2Base) : FixScrollJumpViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

}
