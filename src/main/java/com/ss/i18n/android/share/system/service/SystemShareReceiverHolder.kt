package com.ss.i18n.android.share.system.service

import android.content.Context

/**
 * The chooser callback receiver of the system share that runs now, if any.
 */
object SystemShareReceiverHolder {
    @JvmStatic
    var receiver: SystemShareTargetChosenReceiver? = null

    /**
     * Unregisters the held receiver from the application context and forgets it.
     */
    @JvmStatic
    fun release(context: Context) {
        val held = receiver ?: return
        receiver = null
        try {
            context.applicationContext.unregisterReceiver(held)
        } catch (ignore: IllegalArgumentException) {
        }
    }
}
