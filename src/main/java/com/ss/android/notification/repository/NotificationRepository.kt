/*
 * Abstract data source holding a remote base object; the presenter calls it to read stored
 * notifications, fetch a page from params, and decorate fetched items.
 */
package com.ss.android.notification.repository

import com.ss.android.notification.model.NotificationBean
import com.ss.android.notification.model.NotificationPage
import org.json.JSONException

abstract class NotificationRepository(var remote: NotificationRepositoryBase) {

    abstract fun parseNotifications(data:HashMap<String, Any>):List<NotificationBean>?

    @Throws(JSONException::class)
    abstract fun fetchPage(data:HashMap<String, Any>):NotificationPage

    abstract fun decorateItems(data:List<NotificationBean>, params:HashMap<String, Any>)
}
