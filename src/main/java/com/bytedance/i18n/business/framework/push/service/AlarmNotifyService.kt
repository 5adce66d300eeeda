package com.bytedance.i18n.business.framework.push.service

import android.app.NotificationManager
import android.content.Context

/** Shows an alarm push (a snssdk://snssdk.com/alarm/ intent) as a notification. */
interface AlarmNotifyService {
    fun showAlarm(message: PushMessage, context: Context, manager: NotificationManager?)
}
