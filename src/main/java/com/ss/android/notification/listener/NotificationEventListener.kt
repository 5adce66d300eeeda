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

    // The row binders call the same jobs under these names.
    fun onLogPbShown(logPb: String?) {
        logPb?.let { sendShowEvent(it) }
    }

    fun onImpression(logPb: String?) = onLogPbShown(logPb)

    fun reportClick(msgId: Long, type: Int, logPb: String) = reportItemClick(msgId, type, logPb)

    fun onNotificationClick(msgId: Long, type: Int, logPb: String) = reportItemClick(msgId, type, logPb)

    fun navigate(name: String?, avatar: String?, url: String) = openProfile(name, avatar, url, 0L)

    /** A live room opens through LiveService, whose stand-in opens none. */
    fun onLiveRoomClick(roomId: Long) {
    }
}
