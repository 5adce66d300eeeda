package com.ss.android.notification.model

import java.util.ArrayList

/**
 * Notification数目列表
 */
class NotificationCountListEvent(
    val countList : ArrayList<NotificationCountDetail> = ArrayList()
) : BaseNotificationEvent()
