/*
 * Wraps one non-null NotificationBean as a BaseNotificationEvent for the remove case.
 */
package com.ss.android.notification.model

class NotificationBeanRemoveEvent(
        val notificationBean : NotificationBean
): BaseNotificationEvent()
