package com.ss.android.buzz.notification.entrance.model

import com.ss.android.notification.model.BaseNotificationEvent
import com.ss.android.notification.model.NotificationCountListEvent

/** The notification tab's first row: the entrance tiles (comments, followers, mentions, likes) with their counts. */
class EntranceItem(var header: NotificationCountListEvent) : BaseNotificationEvent()
