/*
 * Holds one observable flag for whether the tips have been shown.
 */
package com.ss.android.dynamic.cricket.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TipsViewModel : ViewModel() {

    var tipsShown = MutableLiveData<Boolean>()
}
