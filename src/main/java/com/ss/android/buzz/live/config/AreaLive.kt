package com.ss.android.buzz.live.config

import androidx.lifecycle.LiveData

/**
 * Live broadcasting in the user's area: whether the signed-in user is broadcasting now
 * (liveStatus) and whether the area has live at all (config); the own profile's title watches them.
 */
interface AreaLive {
    val liveStatus: LiveData<Boolean>
    val config: LiveData<Boolean>
}
