package com.ss.android.buzz.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.buzz.profile.data.BuzzProfile

/**
 * The profile activity's shared model: the profile page puts the loaded user and its guide tasks
 * here, and its tabs read them; a pull to refresh is told through refreshEvent.
 */
class ProfileViewModel : ViewModel() {
    val profile = MutableLiveData<BuzzProfile>()
    val guideTasks = MutableLiveData<List<BuzzProfile.GuideTask>>()
    val refreshEvent = MutableLiveData<Boolean>()
}
