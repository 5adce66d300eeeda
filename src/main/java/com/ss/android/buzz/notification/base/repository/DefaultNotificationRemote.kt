/*
 * Repository that fetches pages through the wrapped remote and keeps notifications in a local
 * loader keyed by the list_id argument. Parsing reads from the loader, and decorating stamps each
 * item with list_id before saving it. If the loader is null, nothing is read or saved.
 */
package com.ss.android.buzz.notification.base.repository

import com.ss.android.notification.data.NotificationDataLoader
import com.ss.android.notification.model.NotificationBean
import com.ss.android.notification.model.NotificationPage
import com.ss.android.notification.repository.NotificationRepository
import com.ss.android.notification.repository.NotificationRepositoryBase
import org.json.JSONException

class DefaultNotificationRemote(
    remote: NotificationRepositoryBase,
    var listLoader: NotificationDataLoader?
) : NotificationRepository(remote) {

  @Throws(JSONException::class)
  override fun fetchPage(args: HashMap<String, Any>): NotificationPage {
    return remote.fetchPage(args)
  }

  override fun parseNotifications(args: HashMap<String, Any>): MutableList<NotificationBean>? {
    // If list_id is missing, the cast to Int throws, but only when a loader exists.
    return listLoader?.loadNotifications(args["list_id"] as Int)
  }

  override fun decorateItems(
    notification: List<NotificationBean>,
    args: HashMap<String, Any>
  ) {
    notification.forEach {
      // The nullable cast leaves list_id null when the argument is missing.
      it.list_id = args["list_id"] as Int?
    }
    listLoader?.run {
      // The list is prepared before the save, so the items are written into the list chosen by
      // list_id.
      prepareList(args["list_id"] as Int)
      saveNotifications(notification)
    }
  }
}
