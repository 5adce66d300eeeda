package com.ss.android.buzz.privacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The consent state when no consent page is shown: it never changes.
 */
class NoopViewModel : ViewModel(), PrivacyAuthorizeService.AuthorizeState {
    private val state = MutableLiveData<Any>()

    override fun getState(): LiveData<Any> = state
}
