/*
 * Exposes a bubble view's audio duration as a plain Long-returning function.
 */
package com.ss.android.buzz.notification.base.ui.holder.audioview

class AudioDurationProvider(val receiver: NotificationAudioBubbleView) : () -> Long {
    override fun invoke(): Long {
        return receiver.getAudioDuration()
    }
}
