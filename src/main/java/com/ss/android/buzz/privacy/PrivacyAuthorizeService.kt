package com.ss.android.buzz.privacy

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

/**
 * The privacy-consent page shown at launch before the main content.
 */
interface PrivacyAuthorizeService {
    /**
     * Whether the consent page must be shown at launch.
     */
    fun isLaunchDialogEnabled(): Boolean

    fun getViewModel(activity: FragmentActivity): AuthorizeState

    /**
     * The consent page itself.
     */
    fun getFragment(): Fragment

    interface AuthorizeState {
        /**
         * Changes when the user answers the consent page.
         */
        fun getState(): LiveData<Any>
    }
}
