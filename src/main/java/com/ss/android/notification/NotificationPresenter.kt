package com.ss.android.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.im.ImMessageState
import com.ss.android.notification.model.NotificationEntrance

/**
 * State of the notification tab seen from the main page: unread count, dot / number badges and
 * the IM message state.
 */
interface NotificationPresenter {
    fun setTabSelected(selected: Boolean)

    fun hasUnreadBadge(): Boolean

    fun hasDotBadge(): Boolean

    fun clearBadge()

    /** Starts loading the unread state. */
    fun start()

    fun getUnreadCountLiveData(): LiveData<Int>

    fun getImMessageLiveData(): MutableLiveData<ImMessageState>

    /** The last loaded counts of every notification list. */
    val notificationData: LiveData<NotificationEntrance>

    /** Unread count of the message list ("other"). */
    val msgCountData: LiveData<Int>

    /** Marks the list of this type as read: its counts drop to zero. */
    fun updateMsgCount(type: Int)

    /** Loads the unread state again. */
    fun refresh()
}
