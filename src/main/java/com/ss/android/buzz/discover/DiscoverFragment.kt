package com.ss.android.buzz.discover

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Service that builds the Discover tab page.
 */
interface DiscoverFragment {
    /**
     * The Discover tab fragment, or null when the feature is not available.
     */
    fun createFragment(): Fragment?

    /**
     * Inflates the tab's heavy layouts ahead of time; null when there is nothing to preload.
     */
    val preInflater: PreInflater?

    interface PreInflater {
        fun preInflate(activity: Activity)
    }
}
