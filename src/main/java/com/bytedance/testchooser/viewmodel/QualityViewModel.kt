package com.bytedance.testchooser.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.mediachooser.MediaChooserParams

/**
 * The photo quality picked in the chooser (0 standard, 1 high), shared by the chooser screen and
 * its quality dialog, with the chooser's options.
 */
class QualityViewModel : ViewModel() {
    val liveData = MutableLiveData<Int>()

    var config: MediaChooserParams? = null
}
