package com.ss.android.notification.listener

import android.view.View

/** What a notification row asks of its list: shows and clicks reported, a profile opened... */
interface NotificationEventListener {
    fun sendShowEvent(logpb: String)

    fun reportItemClick(linkId: Long, groupId: Int, logPb: String)

    fun openProfile(name: String?, avatar: String?, url: String, userId: Long)

    fun onSelectedId(linkId: Long?)

    fun findCachedView(layoutId: Int): View?

    fun clearViewCache()
}
