package com.ss.android.buzz.profile.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import com.ss.android.buzz.profile.EmptyProfileNavigator
import com.ss.android.buzz.profile.ProfileCallback

/**
 * Service that builds the Me/profile tab page and opens the signed-in user's own profile.
 */
interface ProfileFragmentService {
    val fragmentProvider: FragmentProvider

    /**
     * Opens the signed-in user's own profile (the user search's empty-result guidance button).
     */
    fun openProfile(context: Context)

    /**
     * A profile page to show inside another screen (the vertical immersive viewer); a new one on
     * each read. EmptyProfileNavigator shows none.
     */
    val handler: ProfileCallback
        get() = EmptyProfileNavigator()

    interface FragmentProvider {
        /**
         * The profile tab fragment, or null when the feature is not available.
         */
        fun createFragment(): Fragment?
    }
}
