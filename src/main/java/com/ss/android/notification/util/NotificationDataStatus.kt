package com.ss.android.notification.util

/**
 * What a notification list shows: its rows, or the status row of an empty, offline, failed or
 * missing list.
 */
enum class NotificationDataStatus {
    HAS_DATA,
    NO_DATA,
    NO_NETWORK,
    SEVER_ERROR,
    NOT_FOUND
}
