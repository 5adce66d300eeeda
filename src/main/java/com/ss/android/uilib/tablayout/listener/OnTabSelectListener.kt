package com.ss.android.uilib.tablayout.listener

/** Told of a tap on a SlidingTabLayout's title: another tab (select) or the current one again. */
interface OnTabSelectListener {
    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
