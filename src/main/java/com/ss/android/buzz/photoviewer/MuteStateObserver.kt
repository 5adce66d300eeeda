/*
 * Applies a mute state from LiveData to the volume toggle icon and the current video view. The
 * value is read as an Int: 0 means muted, and any other value, null included, means unmuted.
 */
package com.ss.android.buzz.photoviewer

import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.ss.android.buzz.audio.AudioVolumeToggleView

class MuteStateObserver(private val activity: BuzzMediaViewerActivity) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        val mute = (t as Int?) == 0
        (activity.findCachedView(R.id.volumn_icon) as AudioVolumeToggleView?)?.setMute(mute)
        activity.getMusicPlayViewModel()
        activity.getCurrentVideoView()?.setMute(mute)
    }
}
