package com.ss.android.notification.util

/** Kinds of the notification list's events. */
object NotificationEventType {
    /** The errorType of a failed footer; 0 is no network. */
    object ErrorKind {
        const val NETWORK_ERROR = 1
        const val SERVER_ERROR = 2
    }
}
