package com.ss.android.buzz.privacy.ui.digitalwellbeing.passwordinput

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The passcode screen's texts for the current step, and the first entry of a new passcode that
 * the confirming entry must match.
 */
class PasscodeViewModel : ViewModel() {
    val modelLiveData = MutableLiveData<PasswordInputModel>()
    val passcodeLiveData = MutableLiveData<String>()
}
