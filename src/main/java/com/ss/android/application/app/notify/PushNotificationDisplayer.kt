/*
 * Shows a simple system notification for a PushMessage. The notification broadcasts to
 * AppNoticeReceiver when tapped. Messages that are unparsed, have a non-positive ruleId, or have
 * an empty action URL or content are dropped silently. Each ruleId gets its own notification tag,
 * so showing the same rule again replaces the earlier one.
 */
package com.ss.android.application.app.notify

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.PushDisplayer
import com.bytedance.i18n.business.framework.push.service.PushMessage
import com.ss.android.utils.kit.string.StringUtils

class PushNotificationDisplayer : PushDisplayer {
    override fun PushMessage.showNotification(context: Context?, manager: NotificationManager?) {
        if (!parsed) {
            return
        }
        if (context != null && manager != null) {
            if (ruleId <= 0) {
                return
            }
            if (StringUtils.isEmpty(actionUrl)) {
                return
            }
            if (StringUtils.isEmpty(content)) {
                return
            }
            val headUp = title
            val tickerText = ticker
            val `when` = System.currentTimeMillis()
            // The receiver gets rule_id, action_url and package back when the user taps the
            // notification.
            val intent = Intent(context, AppNoticeReceiver::class.java)
            intent.putExtra("rule_id", ruleId)
            intent.putExtra("action_url", actionUrl)
            intent.putExtra("package", packageName)
            // A data URI unique to each ruleId keeps broadcast intents for different rules apart,
            // even though every PendingIntent uses request code 0. FLAG_UPDATE_CURRENT refreshes
            // the extras when the rule repeats. Example: ruleId 42 gives .../notify/42 and the tag
            // "appnotice_42".
            val data = Uri.parse("snssdk://snssdk.com/notify/" + ruleId)
            intent.data = data
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val builder = NotificationCompat.Builder(context)
            builder.setSmallIcon(R.drawable.a7e)
                .setTicker(tickerText)
                .setWhen(`when`)
                .setContentTitle(headUp)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
            val notifyId = "appnotice_" + ruleId
            try {
                // The old notification with the same tag and id is cancelled first, then the new
                // one is posted. Any failure is swallowed.
                manager.cancel(notifyId, R.id.notify_app_notice)
                manager.notify(notifyId, R.id.notify_app_notice, builder.build())
            } catch (e: Throwable) {
                // ignroe
            }
        }
    }
}
