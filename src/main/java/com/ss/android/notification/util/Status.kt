package com.ss.android.notification.util

/**
 * Load state of a notification list: a request is running, it succeeded, or it failed.
 */
enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
