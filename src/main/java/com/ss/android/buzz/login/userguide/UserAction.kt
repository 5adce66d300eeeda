package com.ss.android.buzz.login.userguide

/**
 * The user action a login guide is shown for.
 */
enum class UserAction {
    LAUNCH,
    FOLLOW,
    DOWNLOAD
}
