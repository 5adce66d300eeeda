package com.ss.android.buzz.follow.guide

/** Whether a guide bubble takes touches outside it (ENABLE lets a tap outside close it). */
enum class CommonBubbleTouchable {
    ENABLE,
    DISABLE
}
