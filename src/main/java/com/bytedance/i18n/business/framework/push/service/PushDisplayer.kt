package com.bytedance.i18n.business.framework.push.service

import android.app.NotificationManager
import android.content.Context

/** Shows a push message the push SDK hands over (an app notice) as a notification. */
interface PushDisplayer {
    fun PushMessage.showNotification(context: Context?, manager: NotificationManager?)
}
