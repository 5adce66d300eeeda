package com.ss.android.buzz.base

import android.os.Bundle
import com.ss.android.uilib.base.page.BaseDialogFragment

abstract class BuzzBaseFragment : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks this page as not fullscreen in page statistics.
        pageStatistic.put("is_fullscreen", 0)
        val eventParamHelper = eventParamHelper
        // Each "View ..." parameter is copied to the matching "Source ..." key. A missing value
        // becomes an empty string.
        eventParamHelper.putString(
            "Source",
            getEventParamHelper().getString("View", ""),
            false
        )
        eventParamHelper.putString(
            "Source Tab",
            getEventParamHelper().getString("View Tab", ""),
            false
        )
        eventParamHelper.putString(
            "Source Channel",
            getEventParamHelper().getString("View Channel", ""),
            false
        )
        eventParamHelper.putString(
            "Source Article Type",
            getEventParamHelper().getString("View Article Type", ""),
            false
        )
        eventParamHelper.putString(
            "Source Channel Parameter",
            getEventParamHelper().getString("View Channel Parameter", ""),
            false
        )
        eventParamHelper.putString(
            "Source Source ID",
            getEventParamHelper().getString("View Source ID", ""),
            false
        )
        eventParamHelper.putString(
            "Source Section",
            getEventParamHelper().getString("View Section", ""),
            false
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
