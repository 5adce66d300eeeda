/*
 * Sorts views by how much of each is on screen: its visible rect height divided by its measured
 * height.
 */
package com.ss.android.buzz.feed.framework

import android.graphics.Rect
import android.view.View

/**
 * Orders views by their visible height ratio, largest first.
 */
class VisibleHeightComparator : Comparator<View> {
    /**
     * The arguments are swapped, with o2 first, so the sort is descending. For example, 50 of 100
     * px visible (0.5) comes before 20 of 100 px (0.2).
     */
    override fun compare(o1: View, o2: View) = compareValues(
            Rect()
                    .also { o2.getGlobalVisibleRect(it) }
                    .height() * 1f / o2.measuredHeight,
            Rect()
                    .also { o1.getGlobalVisibleRect(it) }
                    .height() * 1f / o1.measuredHeight
    )
}
