package com.ss.android.buzz.privacy.ui.digitalwellbeing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the restricted mode intro: 1 when restricted mode is on, 0 when it is off.
 */
class RestrictIntroViewModel : ViewModel() {
    val restrictState = MutableLiveData<Int>()
}
