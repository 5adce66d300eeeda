package com.ss.android.notification.model

/** The follow requests row of the notification list: its header (title, text, icon, tips). */
class FollowRequestItem(val header: NotificationHeaderBean) : BaseNotificationEvent()
