/*
 * Feeds the notification screen a fixed local list of two rows: the entrance item, then one count
 * row of type 504 whose count comes from getMsgCount.
 */
package com.ss.android.buzz.notification.entrance

import com.ss.android.buzz.notification.base.presenter.DefaultNotificationPresenter
import com.ss.android.buzz.notification.entrance.model.EntranceItem
import com.ss.android.notification.repository.NotificationRepository
import com.ss.android.notification.model.BaseNotificationEvent
import com.ss.android.notification.model.NotificationCountDetail

class BuzzNotificationEntrancePresenter(
    repository: NotificationRepository,
    getMoreArgs: () -> HashMap<String, Any>,
    private val getMsgCount: () -> Int,
    entranceItem: EntranceItem
) : DefaultNotificationPresenter(repository, getMoreArgs) {

    init {
        hasLocalCache = true
    }

    /**
     * getMsgCount runs once, while the presenter is built, so the count row holds that snapshot.
     * The entrance item sits at index 0 and the count row at index 1.
     */
    private val items = arrayListOf<BaseNotificationEvent>().apply {
        add(entranceItem)
        add(
            NotificationCountDetail(
                504,
                getMsgCount(),
                0,
                "",
                null
            )
        )
    }

    /**
     * Returns the same list object on every call, so rows changed elsewhere show up here too.
     */
    override fun loadCachedList() = items
}
