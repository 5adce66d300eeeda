/*
 * Applies a mute flag to the current video view, and does nothing when no video view is current.
 */
package com.ss.android.buzz.photoviewer

class MuteToggleLambda(val activity: BuzzMediaViewerActivity): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.musicPlayViewModel.apply {
            // 声音开关只控制 video，和背景音乐无关系
            activity.getCurrentVideoView()?.setMute(p1)
        }
    }
}
