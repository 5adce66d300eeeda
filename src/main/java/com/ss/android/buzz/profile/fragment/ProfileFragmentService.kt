package com.ss.android.buzz.profile.fragment

import androidx.fragment.app.Fragment

/**
 * Service that builds the Me/profile tab page.
 */
interface ProfileFragmentService {
    val fragmentProvider: FragmentProvider

    interface FragmentProvider {
        /**
         * The profile tab fragment, or null when the feature is not available.
         */
        fun createFragment(): Fragment?
    }
}
