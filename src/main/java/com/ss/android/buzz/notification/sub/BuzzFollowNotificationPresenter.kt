/*
 * Serves a cached list that holds one follow-request count entry, and only if a user was logged in
 * when the presenter was built. Otherwise the list is empty, and loadCachedList returns this same
 * mutable list each time.
 */
package com.ss.android.buzz.notification.sub

import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.notification.base.presenter.DefaultNotificationPresenter
import com.ss.android.notification.model.BaseNotificationEvent
import com.ss.android.notification.model.NotificationCountDetail
import com.ss.android.notification.repository.NotificationRepository

class BuzzFollowNotificationPresenter(repository: NotificationRepository, getMoreArgs: () -> HashMap<String, Any>, followRequestCount: Int) : DefaultNotificationPresenter(repository, getMoreArgs) {
    val items = ArrayList<BaseNotificationEvent>()
    val followRequestEntry = NotificationCountDetail(6, followRequestCount, 0, "", 1L)
    init {
        if (UserSessionManager.getInstance().isLogin) {
            items.add(followRequestEntry)
        }
    }
    override fun loadCachedList(): List<BaseNotificationEvent> {
        return items
    }


}
