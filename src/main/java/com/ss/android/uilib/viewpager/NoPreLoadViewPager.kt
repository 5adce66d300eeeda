package com.ss.android.uilib.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager base of the app's no-preload pagers; pages are kept as ViewPager keeps them.
 */
open class NoPreLoadViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /** Page change listener of this pager; it is a ViewPager listener too. */
    interface OnPageChangeListener : ViewPager.OnPageChangeListener
}
