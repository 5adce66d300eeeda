package com.ss.android.notification.repository

import com.ss.android.notification.model.NotificationPage

/** The server side of a notification list: one page for the presenter's params. */
interface NotificationRepositoryBase {
    fun fetchPage(params: HashMap<String, Any>): NotificationPage
}
