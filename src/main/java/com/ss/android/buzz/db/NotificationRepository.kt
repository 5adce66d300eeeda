/*
 * Forwards notification reads, inserts and deletes to the notification DAO of the current user's
 * BuzzDb. It looks up the database again on every call, so results follow the signed-in account.
 */
package com.ss.android.buzz.db

import com.ss.android.notification.model.NotificationBean

class NotificationRepository : NotificationDao {
    override fun getNotifications(offset: Int): List<NotificationBean>? {
        return BuzzDb.getInstance().getNotificationDao().getNotifications(offset)
    }

    override fun insertNotifications(posts: List<NotificationBean>) {
        BuzzDb.getInstance().getNotificationDao().insertNotifications(posts)
    }

    override fun deleteNotifications(maxDatabaseCount: Int) {
        return BuzzDb.getInstance().getNotificationDao().deleteNotifications(maxDatabaseCount)
    }
}
