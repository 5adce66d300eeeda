/*
 * Creates PrivacyViewModel instances that all share the PrivacyManager given to the factory.
 */
package com.ss.android.buzz.privacy.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ss.android.buzz.privacy.PrivacyManager

class PrivacyViewModelFactory(private val privacyRepository: PrivacyManager) :
    ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is never checked, so the unchecked cast only holds when PrivacyViewModel is the
     * class requested.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return PrivacyViewModel(privacyRepository) as T
    }
}
