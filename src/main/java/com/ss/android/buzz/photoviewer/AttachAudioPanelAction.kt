/*
 * A no-argument callback that shows the activity's audio panel and reports a voice comment panel
 * show event. If the panel is null, nothing happens. If the panel is not a View, the stored view
 * becomes null, nothing is made visible, and the event is still reported.
 */
package com.ss.android.buzz.photoviewer

import android.view.View
import com.ss.android.buzz.audio.panel.AudioPanelConfig
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter

class AttachAudioPanelAction(
    private val audioPanelConfig: AudioPanelConfig,
    private val audioPanelModel: AudioPanelModelHolder.AudioPanelModel,
    private val activity: BuzzMediaViewerActivity
) : () -> Unit {
    override fun invoke() {
        activity.audioPanel?.let {
            activity.audioPanelView = it as? View
            activity.audioPanelView?.visibility = View.VISIBLE
            EventReporter.report(
                activity,
                BuzzStatEvents.VoiceCommentPanelShow(activity.mEventParamHelper)
            )
        }
    }
}
