package com.ss.android.buzz.profile.fragment

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Service that builds the Me/profile tab page and opens the signed-in user's own profile.
 */
interface ProfileFragmentService {
    val fragmentProvider: FragmentProvider

    /**
     * Opens the signed-in user's own profile (the user search's empty-result guidance button).
     */
    fun openProfile(context: Context)

    interface FragmentProvider {
        /**
         * The profile tab fragment, or null when the feature is not available.
         */
        fun createFragment(): Fragment?
    }
}
