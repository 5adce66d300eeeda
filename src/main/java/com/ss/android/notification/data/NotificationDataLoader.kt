package com.ss.android.notification.data

import com.ss.android.notification.model.NotificationBean

/** The notifications kept on the device, by list: read, and saved after a list is fetched. */
interface NotificationDataLoader {
    fun loadNotifications(listId: Int): MutableList<NotificationBean>?

    fun prepareList(listId: Int)

    fun saveNotifications(notifications: List<NotificationBean>)
}
