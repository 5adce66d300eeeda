package com.ss.android.buzz.live.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Stand-in for the live SDK's area service (live broadcasting is not rebuilt here, as LiveService
 * says): no live in the area and the user never broadcasts.
 */
class NoAreaLive : AreaLive {
    override val liveStatus: LiveData<Boolean> = MutableLiveData(false)
    override val config: LiveData<Boolean> = MutableLiveData(false)
}
