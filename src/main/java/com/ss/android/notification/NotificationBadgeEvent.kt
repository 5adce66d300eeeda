package com.ss.android.notification

/**
 * EventBus event asking the main page to clear the notification tab badge.
 */
class NotificationBadgeEvent
