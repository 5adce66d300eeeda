package com.ss.android.notification.listener

import com.ss.android.notification.util.NetworkState

/** Hears the notification list's footer: its state as it is bound, and a tap on its retry. */
interface NotificationRetryListener {
    fun onFooterStateChanged(state: NetworkState)

    fun loadMore()
}
