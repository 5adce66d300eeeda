package com.ss.android.buzz.privacy

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

class NoopPrivacyProvider : PrivacyProvider {
    override fun createFragment(): Fragment {
        return Fragment()
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun getViewModel(activity: FragmentActivity): DynamicFeatureManager {
        return ViewModelProviders.of(activity).get(NoopViewModel::class.java)
    }
}
