/*
 * Implements PrivacyAuthorizeService with inert results: each getFragment call returns a new empty
 * Fragment, and the launch dialog is reported as disabled.
 */
package com.ss.android.buzz.privacy

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

class NoopPrivacyProvider : PrivacyAuthorizeService {
    override fun getFragment(): Fragment {
        return Fragment()
    }

    override fun isLaunchDialogEnabled(): Boolean {
        return false
    }

    override fun getViewModel(activity: FragmentActivity): PrivacyAuthorizeService.AuthorizeState {
        // ViewModelProviders creates the NoopViewModel on first use and returns that same instance
        // on later calls with the same activity.
        return ViewModelProviders.of(activity).get(NoopViewModel::class.java)
    }
}
