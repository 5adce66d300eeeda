/*
 * Dialog fragment base that, on creation, marks the page statistics as not fullscreen and copies
 * each View statistic into the matching Source key. After this runs, source parameters read from
 * the page statistics describe the view the fragment was opened from.
 */
package com.ss.android.buzz.base

import android.os.Bundle
import com.ss.android.uilib.base.page.BaseDialogFragment

abstract class BuzzBaseFragment : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the copies below, so every fragment records 0 unless a subclass changes it
        // after super.onCreate.
        pageStatistic.putInt("is_fullscreen", 0)
        val eventParamHelper = pageStatistic
        // Each View key is read with an empty default and written under its Source name, for
        // example View Tab to Source Tab.
        eventParamHelper.putString(
            "Source",
            pageStatistic.getString("View", ""),
            false
        )
        eventParamHelper.putString(
            "Source Tab",
            pageStatistic.getString("View Tab", ""),
            false
        )
        eventParamHelper.putString(
            "Source Channel",
            pageStatistic.getString("View Channel", ""),
            false
        )
        eventParamHelper.putString(
            "Source Article Type",
            pageStatistic.getString("View Article Type", ""),
            false
        )
        eventParamHelper.putString(
            "Source Channel Parameter",
            pageStatistic.getString("View Channel Parameter", ""),
            false
        )
        eventParamHelper.putString(
            "Source Source ID",
            pageStatistic.getString("View Source ID", ""),
            false
        )
        eventParamHelper.putString(
            "Source Section",
            pageStatistic.getString("View Section", ""),
            false
        )

    }

    override fun onDestroyView() {
        // Adds no behavior beyond the base class.
        super.onDestroyView()
    }
}
