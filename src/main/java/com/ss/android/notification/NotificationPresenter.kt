package com.ss.android.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.im.ImMessageState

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
}
