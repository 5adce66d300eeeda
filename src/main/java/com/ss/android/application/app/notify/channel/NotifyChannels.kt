package com.ss.android.application.app.notify.channel

import android.app.NotificationManager

/** The push notification channels: their sound, vibration and heads-up differ. */
enum class NotifyChannels(
    val channelId: String,
    val channelName: String,
    val importance: Int,
    val sound: Boolean,
    val vibrate: Boolean
) {
    Default("push_default", "Push", NotificationManager.IMPORTANCE_HIGH, true, true),
    NoSound("push_no_sound", "Push (no sound)", NotificationManager.IMPORTANCE_HIGH, false, true),
    NoVibrate("push_no_vibrate", "Push (no vibration)", NotificationManager.IMPORTANCE_HIGH, false, false),
    // No heads-up: the notification only lands in the shade.
    NoDragDown("push_no_drag_down", "Push (silent)", NotificationManager.IMPORTANCE_LOW, false, false)
}
