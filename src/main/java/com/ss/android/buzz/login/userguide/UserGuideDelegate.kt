package com.ss.android.buzz.login.userguide

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the login guide of a user action, throttled by the action's configured refresh interval.
 */
interface UserGuideDelegate {
    fun shouldShow(action: UserAction): Boolean

    /**
     * block runs once the guide is dismissed.
     */
    fun showGuide(activity: AppCompatActivity, action: UserAction, block: () -> Unit)
}
