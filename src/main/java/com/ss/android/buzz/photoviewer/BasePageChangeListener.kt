/*
 * Implements every ViewPager page-change callback as an empty body, so an open subclass can
 * override only the events it needs.
 */
package com.ss.android.buzz.photoviewer

import androidx.viewpager.widget.ViewPager

internal open class BasePageChangeListener(private val adapter: FragmentPagerAdapterBase) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

}
