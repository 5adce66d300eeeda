/*
 * Registers one notification channel per NotifyChannels entry with its id, name, importance and
 * vibration, and takes the sound away from entries without it.
 */
package com.ss.android.application.app.notify.channel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.framework.statistic.ExceptionReporter

/** Creates the push channels (API 26+); creating an existing channel again changes nothing. */
object NotifyChannelSetup {
    @JvmStatic
    fun setUp() {
        // NotificationChannel and createNotificationChannel exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        try {
            val manager = BaseApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            for (channel in NotifyChannels.values()) {
                val notificationChannel =
                    NotificationChannel(channel.channelId, channel.channelName, channel.importance)
                notificationChannel.enableVibration(channel.vibrate)
                // A new channel plays the default sound unless it is set to null, so only the
                // soundless entries change it.
                if (!channel.sound) {
                    notificationChannel.setSound(null, null)
                }
                manager.createNotificationChannel(notificationChannel)
            }
        } catch (e: Throwable) {
            // Any failure is reported and ends the loop, so the channels after it are not created.
            ExceptionReporter.reportException(e)
        }
    }
}
