/*
 * Combines the stored cricket notification switches into one enabled check, and reads the app's
 * system-level notification permission as 1 or 0.
 */
package com.ss.android.dynamic.cricket.notification.status

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.ss.android.buzz.BuzzModelConfig

class NotificationStatus {
    companion object {
        /**
         * Both flags must be true; for example, user switch on but module switch off gives false.
         */
        fun isEnabled() = BuzzModelConfig.cricketNotificationEnable.value && isModuleEnabled()

        fun isModuleEnabled() = BuzzModelConfig.cricketNotificationModuleSwitch.value

        // Returns 1 when system notifications are enabled (or the check fails), 0 otherwise
        fun getSystemNotificationStatus(context: Context): Int {
            return try{
                val notificationManagerCompat = NotificationManagerCompat.from(context)
                if (notificationManagerCompat.areNotificationsEnabled()) 1 else 0
            } catch (e: Exception) {
                1
            }
        }
    }
}
