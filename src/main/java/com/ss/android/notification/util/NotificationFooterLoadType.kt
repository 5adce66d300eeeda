package com.ss.android.notification.util

/** The footer row's loading state: a next page is being loaded, or it has been. */
enum class NotificationFooterLoadType {
    STATUS_LOADING,
    STATUS_LOADED
}
