/*
 * Receives audio toggle events and drops them, because onAudioEvent has an empty body.
 */
package com.bytedance.i18n.android.audio.service.sp

import com.bytedance.i18n.android.audio.service.event.AudioEventListener
import com.bytedance.i18n.android.audio.service.event.AudioToggleState

class SpValuesHandlerImpl : AudioEventListener {
    override fun onAudioEvent(spValues: AudioToggleState) {
    }
}
