/*
 * Wraps a mutable NotificationDataStatus as a BaseNotificationEvent for error notices.
 */
package com.ss.android.notification.model

import com.ss.android.notification.util.NotificationDataStatus

class NotificationErrorEvent(
        var errorStatus : NotificationDataStatus
): BaseNotificationEvent()
