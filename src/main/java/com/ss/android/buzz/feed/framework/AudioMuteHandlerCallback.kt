/*
 * Handles the delayed messages that the audio observers post on the fragment's handler. Message
 * what 0 calls refreshMediaState, then turns mute and looping on for each activity function
 * listener of a BuzzAbsActivity host. The SequenceHolder.counter message does the same refresh and
 * turns both off. A host that is not a BuzzAbsActivity gets only the media refresh. A listener
 * that throws is caught, and in debug mode a short error toast is shown.
 */
package com.ss.android.buzz.feed.framework

import android.os.Handler
import android.os.Message
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.uilib.toast.ToastUtils

class AudioMuteHandlerCallback(private val fragment: AbsFeedFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 开启视频静音
            0 -> {
                fragment.refreshMediaState()

                fragment.refreshMediaState()

                try {
                    val activity = fragment.context as? BuzzAbsActivity
                    activity?.activityFunctionListeners?.forEach {
                        it.setMuteByActivityFunction(true)
                        it.setLoopingByActivityFunction(true)
                    }
                } catch (e: Exception) {
                    if (AppConfig.isDebugMode) {
                        ToastUtils.show("NewCardRspAudioCommentPLAY:Err", 1)
                    }
                }
            }
            // 关闭视频静音
            SequenceHolder.counter -> {
                fragment.refreshMediaState()

                fragment.refreshMediaState()

                try {
                    val activity = fragment.context as? BuzzAbsActivity
                    activity?.activityFunctionListeners?.forEach {
                        it.setMuteByActivityFunction(false)
                        it.setLoopingByActivityFunction(false)
                    }
                } catch (e: Exception) {
                    if (AppConfig.isDebugMode) {
                        ToastUtils.show("NewCardRspAudioCommentSTOP:Err", 1)
                    }
                }
            }
        }
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage still
        // runs afterwards.
        return false
    }
}
