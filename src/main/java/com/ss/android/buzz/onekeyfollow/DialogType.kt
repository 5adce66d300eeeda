package com.ss.android.buzz.onekeyfollow

/** What opened the follow dialog: INVITER is the suggestion to follow the user who invited. */
enum class DialogType {
    INVITER
}
