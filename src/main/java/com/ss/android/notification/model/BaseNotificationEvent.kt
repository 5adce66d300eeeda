package com.ss.android.notification.model

/**
 * Base of every row shown in a notification list: counts, notifications, footer and error rows.
 */
open class BaseNotificationEvent
